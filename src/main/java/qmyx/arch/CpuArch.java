/*
 * Determines the processor architecture by combining the ABI strings from the build properties
 * with the machine field of the system libc.so ELF header. detectArch parses that header into the
 * shared static cachedArch. It returns the stored value unchanged when the file is unreadable, too
 * short or of an unrecognized machine. isAbi checks the primary ABI and then the reflectively read
 * secondary one. The predicates combine the two signals differently: isX86Device accepts either,
 * isArm needs both, and isX86Only needs an x86 header with no x86 ABI.
 */
package qmyx.arch;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

public class CpuArch {

    // CPU ARCH
    private static final int ELF_MACHINE_ARM = 0x28;
    /**
     * Values of the 16-bit ELF e_machine field that detectArch maps to Arch constants; any other
     * value leaves the cached arch as it was.
     */
    private static final int ELF_MACHINE_X86 = 0x03;
    private static final int ELF_MACHINE_MIPS = 0x08;
    private static final int ELF_MACHINE_ARM64 = 0xB7;


    public static final String ABI_MIPS = "mips";
    public static final String ABI_X86 = "x86";

    // Cache for arch
    private static Arch cachedArch = Arch.Unknown;

    /**
     * An x86 libc header counts here even when neither ABI string is x86.
     */
    public static boolean isX86Device() {
        Arch arch = detectArch();
        return (isAbi(ABI_X86) || Arch.X86.equals(arch));
    }

    /**
     * The arch of system
     */
    public static enum Arch {
        Unknown, ARM, X86, MIPS, ARM64
    }

    /**
     * Get system arch from the ELF header of libc.so.
     *
     * @return Arch.Unknown for unknown arch.
     */
    public static synchronized Arch detectArch() {
        // parse libc.so
        File libc = new File(Environment.getRootDirectory(), "lib/libc.so");
        // An unreadable libc.so skips parsing and returns whatever an earlier call stored, or
        // Unknown if none succeeded.
        if (!libc.canRead()) {
            return cachedArch;
        }

        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(libc, "r");
            // Twenty bytes reach the e_machine field at offsets 18 and 19; a shorter file makes
            // readFully throw, which is caught below.
            byte[] head = new byte[0x14];
            f.readFully(head);
            // The two bytes are read little-endian: 0xB7 then 0x00 give 0x00B7, which matches
            // ELF_MACHINE_ARM64.
            int machine = ((head[0x13] & 0xFF) << 8) | (head[0x12] & 0xFF);
            final String hex = Integer.toHexString(machine);
            switch (machine) {
                case ELF_MACHINE_X86:
                    cachedArch = Arch.X86;
                    break;

                case ELF_MACHINE_ARM:
                    cachedArch = Arch.ARM;
                    break;

                case ELF_MACHINE_MIPS:
                    cachedArch = Arch.MIPS;
                    break;

                case ELF_MACHINE_ARM64:
                    cachedArch = Arch.ARM64;
                    break;

                default:
                    // Unrecognized machines are only logged, so cachedArch keeps its previous
                    // value.
                    Log.e("NativeBitmapFactory", "libc.so is unknown arch: " + hex);
                    break;
            }

        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return cachedArch;
    }

    /**
     * Any reflection failure or a non-String value yields null.
     */
    public static String getCpuAbi2() {
        try {
            Field CPU_ABI2 = Build.class.getDeclaredField("CPU_ABI2");
            if (CPU_ABI2 == null) return null;
            Object cpu_abi2_obj = CPU_ABI2.get(null);
            if(cpu_abi2_obj instanceof String){
                return (String)cpu_abi2_obj;
            }

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * libc.so 为 x86 架构，但 ABI 不是 x86
     */
    public static boolean isX86Only() {
        Arch arch = detectArch();
        return !isX86Abi() && Arch.X86.equals(arch);
    }

    /**
     * 厂商为 Xiaomi、产品为 dredd 的设备
     */
    public static boolean isXiaomiDredd() {
        final String manufacturer = Build.MANUFACTURER;
        final String product = Build.PRODUCT;
        return manufacturer.equalsIgnoreCase("Xiaomi") && product.equalsIgnoreCase("dredd");
    }

    /**
     * 厂商与产品均为 MagicBox 的设备
     */
    public static boolean isMagicBox() {
        final String manufacturer = Build.MANUFACTURER;
        final String product = Build.PRODUCT;
        return manufacturer.equalsIgnoreCase("MagicBox") && product.equalsIgnoreCase("MagicBox");
    }

    public static boolean isArm() {
        Arch arch = detectArch();
        // An ARM64 header, or an x86 header with an ARM ABI, returns false.
        return (isAbi("armeabi-v7a") || isAbi("armeabi")) && Arch.ARM.equals(arch);
    }

    /**
     * Empty or null ABI values never match, and case is ignored, so "X86" matches ABI_X86.
     */
    public static boolean isAbi(final String abi) {
        final String cpuAbi1 = getCpuAbi();
        if (!TextUtils.isEmpty(cpuAbi1) && cpuAbi1.equalsIgnoreCase(abi)) return true;

        final String cpuAbi2 = getCpuAbi2();
        if (!TextUtils.isEmpty(cpuAbi2) && cpuAbi2.equalsIgnoreCase(abi)) return true;
        return false;
    }

    /**
     * Checks the ABI strings only, without consulting the libc header.
     */
    public static boolean isMips() {
        return isAbi(ABI_MIPS);
    }

    public static boolean isX86Abi() {
        return isAbi(ABI_X86);
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    /**
     * Both device checks compare MANUFACTURER and PRODUCT case-insensitively against fixed
     * strings.
     */
    public static boolean isMagicDevice() {
        return isXiaomiDredd() || isMagicBox();
    }

}
