/*
 * Reads byte arrays that may start with the four magic bytes P, U, S, H followed by a header, and
 * returns their payload, gunzipping it when the header type matches the codec. parse checks for
 * the magic, reads a big-endian header and copies the payload into a Container. Input without the
 * magic becomes a type-0 container that wraps the whole array. Codecs.decodeWith runs parse, then
 * passes the payload and the stored uncompressed length to a Codec chosen by its typeId.
 */
package qmyx.stats;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.GZIPInputStream;

public class Container {

	public static final byte[] MAGIC = new byte[] {
		(byte) 'P',
		(byte) 'U',
		(byte) 'S',
		(byte) 'H' 
	};
	
	private short version;
	private byte type;
	/**
	 * The decoded size declared in the header; decompress reads no more than this many bytes.
	 */
	private int uncompressedLength;
	private byte[] payload;
	
	/**
	 * Sets version to 1; wrapRaw uses this for input that has no header.
	 */
	protected Container(byte type, int length, byte[] payload) {
		this((short) 1, type, length, payload);
	}
	
	public static Container parse(byte[] stuff) {
		Container container;
		if (hasMagic(stuff)) {
			ByteBuffer bb = ByteBuffer.wrap(stuff).order(ByteOrder.BIG_ENDIAN);
			// Skips the magic, which was already checked. The header is 15 bytes: magic 4, version
			// 2, type 1, then two 4-byte lengths. Shorter input makes a read throw
			// BufferUnderflowException.
			bb.getInt();
			short version = bb.getShort();
			byte type = bb.get();
			int unLength = bb.getInt();
			int length = bb.getInt();
			// Rejects a negative length or one larger than the bytes left; any bytes after the
			// payload are ignored.
			if (length < 0 || length > bb.remaining()) {
				throw new IllegalArgumentException("Invalid payload length: " + length);
			}
			byte[] payload = new byte[length];
			bb.get(payload);
			container = create(version, type, unLength, payload);
		}
		else {
			//fake parse
			container = Container.wrapRaw((byte) 0, stuff.length, stuff);
		}
		return container;
	}
	
	/**
	 * Returns false when either array is shorter than size, so hasMagic rejects input of fewer
	 * than 4 bytes.
	 */
	public static boolean prefixMatches(byte[] content, byte[] prefix, int size) {
		if (content.length < size || prefix.length < size) {
			return false;
		}
		for (int cc = 0; cc < size; ++ cc) {
			if (content[cc] != prefix[cc]) {
				return false;
			}
		}
		return true;
	}
	
	protected Container(short version, byte type, int unLength, byte[] payload) {
		this.version = version;
		this.type = type;
		this.uncompressedLength = unLength;
		this.payload = payload;
	}
	
	public static Container wrapRaw(byte type, int uncompressedLength, byte[] content) {
		return new Container(type, uncompressedLength, content);
	}
	
	public static Container create(short version, byte type, int uncompressedLength, byte[] payload) {
		return new Container(version, type, uncompressedLength, payload);
	}
	
	public static boolean hasMagic(byte[] stuff) {
		return prefixMatches(MAGIC, stuff, MAGIC.length);
	}
	
	public interface Codec {
		public byte typeId();
		public byte[] decompress(byte[] compressed, int uncompressedLength);
	}
	
	public static final class PlainCodec {
		
	}
	
	public static final class GzipCodec implements Codec {

		@Override
		public byte typeId() {
			return 2;
		}

		@Override
		public byte[] decompress(byte[] compressed, int uncompressedLength) {
			GZIPInputStream gis = null;
			try {
				gis = new GZIPInputStream(new ByteArrayInputStream(compressed));
				ByteArrayOutputStream decompressed = new ByteArrayOutputStream();
				byte[] chunk = new byte[8192];
				// a single read may return fewer bytes than requested
				int remaining = uncompressedLength;
				// Stops after uncompressedLength bytes or at end of stream, so the result can be
				// shorter. For example, 10000 reads up to 8192 bytes, then at most 1808; zero or a
				// negative length gives an empty array.
				while (remaining > 0) {
					int read = gis.read(chunk, 0, Math.min(chunk.length, remaining));
					if (read < 0) {
						break;
					}
					decompressed.write(chunk, 0, read);
					remaining -= read;
				}
				return decompressed.toByteArray();
			} catch (IOException e) {
				// On a gzip error, the compressed bytes are returned unchanged.
				return compressed;
			}
			finally {
				if (gis != null) {
					try {
						gis.close();
					} catch (IOException e) {
					}
				}
			}
		}
		
	}
	
	public static class Codecs {
		
		public static final PlainCodec PLAIN = new PlainCodec();
		public static final GzipCodec GZIP = new GzipCodec();
		
		public static byte[] decodeWith(byte[] stuff, Codec codec) {
			if (hasMagic(stuff)) {
				Container c = Container.parse(stuff);
				// Type 0 marks an unencoded payload and is never decompressed; a type other than
				// the codec's returns the payload as stored.
				if (c.type != 0 && c.type == codec.typeId()) {
					return codec.decompress(c.payload, c.uncompressedLength);
				}
				else {
					return c.payload;
				}
			}
			else {
				return stuff;
			}
		}
		
		public static byte[] decodeGzip(byte[] stuff) {
			return decodeWith(stuff, GZIP);
		}
	}
}
