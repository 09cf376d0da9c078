/*
 * Blob holds one framed message: a short type, a DeviceProfile header that stores channel, id,
 * command, user address and cipher flag, and a payload byte array. read parses the binary frame
 * and writeTo emits the same layout, sized by getEncodedLength. setPayload optionally encrypts
 * with a key derived from the message id, and getDecodedPayload reverses it; both output paths go
 * through BlobEncoder.process. Because the key depends on getId, the id must be settled before
 * setPayload, or decoding derives a different key. Ids come from a class-wide prefix and counter
 * shared by all instances.
 */
package qmyx.stats;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import app.log.LogUtil2;
import app.push2.CipherUtil;
import app.push2.IdUtils;

public class Blob
{
   /**
    * Chosen once per class load, so ids look like P-0, P-1 and so on for a prefix P.
    */
   private static String idPrefix = StringUtils.randomString(5) + "-";
   private short type;
   private static long idCounter;
   int status;
   private MessageTypes.DeviceProfile header;
   private byte[] payload;
   String from;
   private final long createdTime;
   /**
    * Shared zero-length default, so payload is never null before setPayload.
    */
   private static final byte[] emptyBytes;
   
   public Blob()
   {
      // A locally built blob starts with type 2 and status 1, while a parsed one gets status 2.
      this.type = 2;
      this.payload = Blob.emptyBytes;
      this.from = null;
      this.createdTime = System.currentTimeMillis();
      this.header = new MessageTypes.DeviceProfile();
      this.status = 1;
   }
   
   Blob(final MessageTypes.DeviceProfile header, final short type, final byte[] payload) {
      this.type = 2;
      this.payload = Blob.emptyBytes;
      this.from = null;
      this.createdTime = System.currentTimeMillis();
      this.header = header;
      this.type = type;
      this.payload = payload;
      this.status = 2;
   }
   
   @Deprecated
   public static Blob fromMessage(final DeviceResult message, final String key) {
      final Blob blob = new Blob();
      try {
         // A non-numeric or missing channel id falls back to channel 1 instead of failing the
         // conversion.
         blob.setChannel(Integer.parseInt(message.getChannelId()));
      }
      catch (Exception e) {
         LogUtil2.info("Blob parse chid err " + e.getMessage());
         blob.setChannel(1);
      }
      // The id is set before setPayload because the encryption key is derived from getId.
      blob.setId(message.getPacketId());
      blob.setUserFromString(message.getFrom());
      blob.setFrom(message.getTo());
      blob.setCommand("XMLMSG", null);
      try {
         blob.setPayload(message.toXml().getBytes("utf8"), key);
         // An empty key leaves the payload plain and marks type 3 with command XMLMSG; otherwise
         // type 2 with command SECMSG.
         if (TextUtils.isEmpty(key)) {
            blob.setType((short)3);
         }
         else {
            blob.setType((short)2);
            blob.setCommand("SECMSG", null);
         }
      }
      catch (UnsupportedEncodingException e2) {
         // On failure the blob is still returned, without a payload.
         LogUtil2.info("Blob setPayload err： " + e2.getMessage());
      }
      return blob;
   }
   
   // Layout: type (short), header length (short), payload length (int), header bytes, payload bytes
   static Blob read(final ByteBuffer input) throws IOException {
      try {
         // Slicing makes offset 0 the caller's current position, and the absolute gets leave the
         // caller's buffer position unchanged.
         final ByteBuffer buf = input.slice();
         final short type = buf.getShort(0);
         final short headerLen = buf.getShort(2);
         final int payloadLen = buf.getInt(4);
         // The long arithmetic avoids int overflow; for example headerLen 10 and payloadLen 100
         // need at least 118 remaining bytes.
         if (headerLen < 0 || payloadLen < 0 || 8L + headerLen + payloadLen > buf.remaining()) {
            throw new IOException("Malformed Input");
         }
         final MessageTypes.DeviceProfile dm = new MessageTypes.DeviceProfile();
         // Parsing reads the backing array directly, so the input must be heap-backed; arrayOffset
         // accounts for where the slice begins.
         dm.parseFrom(buf.array(), buf.arrayOffset() + 8, headerLen);
         final byte[] payload = new byte[payloadLen];
         ((Buffer) buf).position(8 + headerLen);
         buf.get(payload, 0, payloadLen);
         return new Blob(dm, type, payload);
      }
      catch (Exception ex) {
         LogUtil2.info("read Blob err :" + ex.getMessage());
         throw new IOException("Malformed Input");
      }
   }
   
   /**
    * Synchronized so concurrent callers never receive the same counter value.
    */
   public static synchronized String nextId() {
      return Blob.idPrefix + Long.toString(Blob.idCounter++);
   }
   
   public void setSequence(final long n) {
      this.header.setTimestamp(n);
   }
   
   public int getChannel() {
      return this.header.getVersion();
   }
   
   public long getTime() {
      return this.createdTime;
   }
   
   public String getCommand() {
      return this.header.getOsVersion();
   }
   
   public short getType() {
      return this.type;
   }
   
   public void setChannel(final int version) {
      this.header.setVersion(version);
   }
   
   public void setId(final String region) {
      this.header.setRegion(region);
   }
   
   public void setType(final short type) {
      this.type = type;
   }
   
   public boolean isEncrypted() {
      return this.header.hasDensity();
   }
   
   ByteBuffer writeTo(ByteBuffer buf) {
      // With no buffer supplied, one of exactly the encoded length is allocated; a supplied buffer
      // must be array-backed and have enough room.
      if (null == buf) {
         buf = ByteBuffer.allocate(this.getEncodedLength());
      }
      buf.putShort(this.type);
      buf.putShort((short)this.header.getSerializedSize());
      buf.putInt(this.payload.length);
      final int position = buf.position();
      // The header is serialized straight into the backing array, which does not move the buffer
      // position, so it is advanced by hand before the payload is put.
      this.header.writeTo(buf.array(), buf.arrayOffset() + position, this.header.getSerializedSize());
      ((Buffer) buf).position(position + this.header.getSerializedSize());
      buf.put(this.payload);
      return buf;
   }
   
   public void setUserInfo(final long timestamp, final String deviceName, final String model) {
      // Zero or empty arguments leave the existing header values in place.
      if (timestamp != 0L) {
         this.header.setTimestamp(timestamp);
      }
      if (!TextUtils.isEmpty((CharSequence)deviceName)) {
         this.header.setDeviceName(deviceName);
      }
      if (!TextUtils.isEmpty((CharSequence)model)) {
         this.header.setModel(model);
      }
   }
   
   public byte[] getPayload() {
      return BlobEncoder.process(this, this.payload);
   }
   
   public void setCommand(final String osVersion, final String languageCode) {
      if (TextUtils.isEmpty((CharSequence)osVersion)) {
         throw new IllegalArgumentException("command should not be empty");
      }
      this.header.setOsVersion(osVersion);
      // Clearing first ensures a null language code removes any earlier locale rather than keeping
      // it.
      this.header.clearLocale();
      if (!TextUtils.isEmpty((CharSequence)languageCode)) {
         this.header.setLocale(languageCode);
      }
   }
   
   public int getCipherVersion() {
      return this.header.getDensity();
   }
   
   public void setPayload(final byte[] objToEncrypt, final String encryptKey) {
      if (!TextUtils.isEmpty((CharSequence)encryptKey)) {
         // Height 1 marks the payload as encrypted; generating the key may assign a fresh id
         // through getId.
         this.header.setHeight(1);
         this.payload = CipherUtil.crypt(CipherUtil.generateKey(encryptKey, getId()), objToEncrypt);
      }
      else {
         this.header.setHeight(0);
         this.payload = objToEncrypt;
      }
   }
   
   public byte[] getDecodedPayload(final String decryptKey) {
      // crypt with the same key derivation undoes the encryption; unknown height values are logged
      // and the raw payload is processed as is.
      if (this.header.getHeight() == 1) {
         return BlobEncoder.process(this, CipherUtil.crypt(CipherUtil.generateKey(decryptKey, getId()), this.payload));
      }
      if (this.header.getHeight() == 0) {
         return BlobEncoder.process(this, this.payload);
      }
      LogUtil2.info("unknow cipher = " + this.header.getHeight());
      return BlobEncoder.process(this, this.payload);
   }
   
   public long getDurationMs() {
      return this.header.getDurationMs();
   }
   
   public int getEncodedLength() {
      // Fixed 8-byte prefix plus header plus payload; a 10-byte header and 100-byte payload give
      // 118.
      return this.header.calculateSize() + 8 + this.payload.length;
   }
   
   public void setTimestamp(final long sessionId) {
      this.header.setSessionId(sessionId);
   }
   
   public String getUserInfo() {
      return this.header.getLocale();
   }
   
   public void setFrom(final String from) {
      this.from = from;
   }
   

   public long getUid() {
      return this.header.getTimestamp();
   }
   
   // Expected form: "<uid>@<name>/<resource>"
   public void setUserFromString(final String fromStr) {
      if (TextUtils.isEmpty((CharSequence)fromStr)) {
         return;
      }
      final int at = fromStr.indexOf("@");
      try {
         final long uuid = Long.parseLong(fromStr.substring(0, at));
         final int model = fromStr.indexOf("/", at);
         final String username = fromStr.substring(at + 1, model);
         final String resource = fromStr.substring(model + 1);
         this.header.setTimestamp(uuid);
         this.header.setDeviceName(username);
         this.header.setModel(resource);
      }
      catch (Exception e) {
         LogUtil2.info("Blob parse user err " + e.getMessage());
      }
   }
   
   public String getFromAddress() {
      // Rebuilds the uid@name/resource form, or null when no uid was set.
      return this.header.hasTimestamp() ? (Long.toString(this.header.getTimestamp()) + "@" + this.header.getDeviceName() + "/" + this.header.getModel()) : null;
   }
   
   public String getId() {
      String id = this.header.getRegion();
      // This sentinel id means the message deliberately has none, so no id is generated.
      if ("ID_NOT_AVAILABLE".equals(id)) {
         return null;
      }
      // A missing id is generated and stored, so later calls and key derivation see the same
      // value.
      if (!this.header.hasRegion()) {
         id = nextId();
         this.header.setRegion(id);
      }
      return id;
   }
   
   public void setUid(final long durationMs) {
      this.header.setDurationMs(durationMs);
   }
   
   public boolean hasFrom() {
      return this.header.hasSessionId();
   }
   
   public String getTo() {
      return this.header.getCarrier();
   }

   
   public String getFrom() {
      return this.from;
   }
   
   @Override
   public String toString() {
      // The id is passed through IdUtils.filterId before being included in the text.
      return "Blob [chid=" + this.getChannel() + "; Id=" + IdUtils.filterId(this.getId()) + "; cmd=" + this.getCommand() + "; type=" + (int) this.getType() + "; from=" + this.getFromAddress() + " ]";
   }
   
   static {
      idCounter = 0L;
      emptyBytes = new byte[0];
   }
}
