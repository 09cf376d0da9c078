/*
 * Builds a signing-block-style byte layout in memory: an 8-byte little-endian length header,
 * ID-tagged chunks in insertion order, and a 24-byte footer repeating the length before a fixed
 * magic. putChunk and setChunk encode each payload with its own length and ID. computeSize adds 32
 * fixed bytes to the encoded chunks, and toBuffers emits header, chunks and footer. startOffset is
 * set once and feeds only getEndOffset.
 */
package app.apk;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ChunkWriter implements Cloneable {
    /**
     * Pairs each chunk ID with its full encoded bytes; putChunk keeps at most one entry per ID.
     */
    private final List<PairHolder<Integer, ChunkEntry>> chunks;
    private final long startOffset;

    public ChunkWriter(long startOffset) {
        this.chunks = new ArrayList<>();
        this.startOffset = startOffset;
    }

    // -------------------------- 私有方法 --------------------------

    /**
     * 根据chunk type查找并返回chunk的payload（数据部分）
     */
    private byte[] findChunk(int i) {
        // Returns a fresh copy of the first match's payload, or null when no chunk has this ID.
        for (PairHolder<Integer, ChunkEntry> chunk : chunks) {
            if (chunk.first == i) {
                return chunk.second.getPayload();
            }
        }
        return null;
    }

    /**
     * 根据chunk type移除chunk（遍历所有重复ID并移除）
     */
    private void removeChunk(int i) {
        // The iterator's own remove drops every entry with the ID while iterating; an absent ID
        // changes nothing.
        Iterator<PairHolder<Integer, ChunkEntry>> it = this.chunks.iterator();
        while (it.hasNext()) {
            PairHolder<Integer, ChunkEntry> next = it.next();
            if (next.first == i) {
                it.remove();
            }
        }
    }

    // -------------------------- 公开方法 --------------------------

    /**
     * 获取该 Writer 在APK文件中的起始偏移量
     */
    public long getStartOffset() {
        return startOffset;
    }

    /**
     * 获取该 Writer 在APK文件中的结束偏移量
     */
    public long getEndOffset() {
        // Example: start 1000 with one 22-byte chunk gives 1000 + 32 + 22 = 1054.
        return this.startOffset + computeSize();
    }

    /**
     * 设置 ID 为 987894612 的 chunk 的 payload
     * @param bArr chunk的新payload（null则移除该chunk）
     */
    public void setChunk(byte[] bArr) {
        // A null payload deletes the chunk with the fixed ID instead of encoding an empty one.
        if (bArr == null) {
            removeChunk(987894612);
        } else {
            putChunk(987894612, bArr);
        }
    }

    /**
     * 添加/替换指定type的chunk
     * @param chunkId chunk类型
     * @param payload chunk的payload数据
     */
    public void putChunk(int chunkId, byte[] payload) {
        // 计算chunk总长度：8(长度字段) + 4(chunk ID) + payload长度
        int size = payload.length + 8 + 4;
        // Example: a 10-byte payload gives a 22-byte array whose length field holds 14, counting
        // the ID and payload but not the field itself.
        byte[] b = new byte[size];
        ByteBuffer wrap = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);

        // 写入chunk头（长度信息 + chunk ID）
        wrap.putLong((long) (size - 8)).putInt(chunkId);
        // 写入payload数据
        wrap.put(payload);
        PairHolder<Integer, ChunkEntry> chunkPair = new PairHolder<>(Integer.valueOf(chunkId), new ChunkEntry(b));

        // 替换已有相同ID的chunk，无则添加到末尾
        boolean chunkReplaced = false;
        // Replacing in place keeps the chunk's position, so putting an existing ID again does not
        // reorder the output.
        ListIterator<PairHolder<Integer, ChunkEntry>> it = this.chunks.listIterator();
        while (it.hasNext()) {
            if (it.next().first == chunkId) {
                it.set(chunkPair);
                chunkReplaced = true;
                break;
            }
        }
        if (!chunkReplaced) {
            this.chunks.add(chunkPair);
        }
    }

    /**
     * 计算该 Writer 的总大小（头尾固定部分 + 所有chunk大小）
     */
    public long computeSize() {
        // 初始大小：32字节（头8 + 尾24：长度8 + magic 16）
        long size = 32L;
        for (PairHolder<Integer, ChunkEntry> chunk : this.chunks) {
            // Stored chunk lengths already include their 12-byte prefixes, so only the block's 32
            // fixed bytes are added.
            size += (long) chunk.second.data.length;
        }
        return size;
    }

    /**
     * 将 Writer 转换为ByteBuffer数组（用于写入APK文件）
     * @return 包含头、chunk、尾的ByteBuffer数组
     */
    public ByteBuffer[] toBuffers() {
        // Two extra slots hold header and footer; both carry computeSize minus the 8-byte header,
        // so one 22-byte chunk gives 46.
        ByteBuffer[] buffers = new ByteBuffer[this.chunks.size() + 2];
        // 计算signing block总长度（去除头8字节）
        long size = computeSize() - 8L;

        // 写入头部：小端序的块长度（8字节）
        buffers[0] = (ByteBuffer) ((Buffer) ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(size)).flip();

        // 写入所有chunk的ByteBuffer（保持原顺序）
        int chunkIndex = 1;
        for (PairHolder<Integer, ChunkEntry> chunk : this.chunks) {
            // These buffers wrap the stored arrays directly, so writing into them changes this
            // writer's chunks.
            buffers[chunkIndex] = ByteBuffer.wrap(chunk.second.data);
            chunkIndex++;
        }

        // 写入尾部：块长度 + magic（APK Sig Block 42标识）
        buffers[chunkIndex] = (ByteBuffer) ((Buffer) ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(size)
                .putLong(2334950737559900225L)   // low 8 bytes
                .putLong(3617552046287187010L)) // high 8 bytes
                .flip();

        return buffers;
    }

    /**
     * 获取 ID 为 987894612 的 chunk 的 payload
     */
    public byte[] getChunk() {
        return findChunk(987894612);
    }

    /**
     * 复制当前 Writer（chunk 列表为新列表，chunk 数据共享）
     */
    public ChunkWriter copy() {
        // New pairs point at the same ChunkEntry objects; putChunk swaps whole entries, so later
        // puts on one writer do not show in the other.
        ChunkWriter copy = new ChunkWriter(this.startOffset);
        for (PairHolder<Integer, ChunkEntry> chunk : this.chunks) {
            copy.chunks.add(new PairHolder<>(chunk.first, chunk.second));
        }
        return copy;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    // -------------------------- 内部类 --------------------------

    /**
     * 存储单个 chunk 的完整数据（包含头、ID、payload）
     */
    private static class ChunkEntry {
        byte[] data; // 包含[块长度(8) + chunk ID(4) + payload]的完整数据

        public ChunkEntry(byte[] data) {
            this.data = data;
        }

        /**
         * 获取该 chunk 的 payload（去除头和ID的纯数据）
         */
        public byte[] getPayload() {
            int payloadLength = this.data.length - 12; // 总长度 - 8(长度字段) - 4(chunk ID) = payload长度
            byte[] payload = new byte[payloadLength];
            System.arraycopy(this.data, 12, payload, 0, payloadLength); // 跳过前12字节
            return payload;
        }
    }
}
