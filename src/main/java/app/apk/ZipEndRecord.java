package app.apk;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * ZIP 文件结束记录（EOCD），实现 Cloneable 以支持拷贝
 * 记录了 ZIP 文件的核心信息（如 central directory 大小、条目数等）
 */
public class ZipEndRecord implements Cloneable {
    
    /** 磁盘编号（0 表示当前磁盘） */
    public int diskNumber;
    /** 中央目录起始的磁盘编号（0 表示当前磁盘） */
    public int diskWithCentralDir;
    /** 当前磁盘上的 ZIP 条目数量 */
    public int entriesOnDisk;
    /** ZIP 文件中的总条目数量 */
    public int totalEntries;
    /** 中央目录大小（字节数） */
    public long centralDirSize;
    /** 中央目录在 ZIP 文件中的偏移量（从文件开头计算） */
    public long centralDirOffset;
    public long archiveSize;
    
    /** ZIP 文件注释（空注释时为空字节数组） */
    public byte[] comment = EMPTY_BYTES;

    /** 空字节数组常量（用于无注释时复用，避免创建新对象） */
    private static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * 获取 EOCD 记录的总大小（字节数）
     * @return 固定部分 22 字节 + 注释长度
     */
    public int getRecordSize() {
        // Example: a 10-byte comment gives 32 bytes.
        return this.comment.length + 22;
    }

    /**
     * 设置 ZIP 文件注释
     * @param comment 注释字节数组（null 或空数组时自动复用 EMPTY_BYTES）
     */
    public void setComment(byte[] comment) {
        // This keeps comment non-null, so getRecordSize and toBuffer cannot fail on it.
        this.comment = (comment == null || comment.length == 0) ? EMPTY_BYTES : comment;
    }

    /**
     * 将 EOCD 记录转换为 ByteBuffer（小端字节序，适合写入 APK）
     * @param offsetField 写入中央目录偏移字段的值
     * @return 包含 EOCD 记录的 ByteBuffer（已 flip，可直接读取）
     */
    public ByteBuffer toBuffer(long offsetField) {
        ByteBuffer buf = ByteBuffer.allocate(getRecordSize())
                .order(ByteOrder.LITTLE_ENDIAN);
		// Standard ZIP end-of-central-directory signature, written little-endian as the format
		// requires.
		buf.putInt(0x06054b50);
        // Narrowing casts keep only the low 16 bits, so a count above 65535 is written wrapped.
        buf.putShort((short) this.diskNumber);
        buf.putShort((short) this.diskWithCentralDir);
        buf.putShort((short) this.entriesOnDisk);
        buf.putShort((short) this.totalEntries);
        // Sizes and offsets above 4 GiB are truncated to their low 32 bits.
        buf.putInt((int) this.centralDirSize);
        // The written offset comes from the argument, not centralDirOffset, so the caller chooses
        // what goes into the record.
        buf.putInt((int) offsetField);
        // A comment longer than 65535 bytes would write a wrong length here.
        buf.putShort((short) this.comment.length);
        buf.put(this.comment);
        ((Buffer) buf).flip();
        return buf;
    }

    /**
     * 浅拷贝 EOCD 记录（注释字节数组与原对象共享）
     * @return 新的 ZipEndRecord 实例
     */
    public ZipEndRecord copy() {
        try {
            ZipEndRecord clone = (ZipEndRecord) super.clone();
            // Object.clone 是浅拷贝，comment 数组共享
            return clone;
        } catch (CloneNotSupportedException e) {
            // Unreachable in practice, since this class implements Cloneable.
            throw new Error(e);
        }
    }
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
