/*
 * Defines message classes that carry their fields in the protobuf wire encoding through
 * ProtoWriter and ProtoReader. Each class pairs every field with a presence flag that only its
 * setter turns on, or that clearLocale turns off. computeSerializedSize and writeTo walk the same
 * fields in ascending field-number order and emit a field only when its flag is set, so presence
 * rather than value decides what goes on the wire. mergeFrom reads tags in a loop and sends each
 * known tag to the matching setter. OptionGroup, ConfigHolder and ResourceRecord decode their
 * nested OptionSettings into fresh instances through readMessage.
 */
package qmyx.stats;

import java.io.IOException;

/**
 * Collection of protobuf-style message classes.
 */
public final class MessageTypes {

    /**
     * Record with six fields numbered 1 to 6: two strings, two int64 values, a bool and an int32.
     * The numbering is the same in computeSerializedSize, writeTo and mergeFrom. A value equal to
     * its default is still written once its setter has run. For example, setArchived(false) emits
     * field 5, while an archived field that was never set emits nothing.
     */
    public static final class PageEntry extends ProtoMessage {
        /**
         * Presence flags. Each turns true in its setter and nothing in this class resets it, so
         * hasX stays true from the first set onward. A decoded message has a flag set for each
         * field that appeared in its input.
         */
        private boolean versionSet;
        private boolean titleSet;
        private boolean timestampSet;
        private boolean archivedSet;
        private boolean sizeBytesSet;
        private boolean urlSet;

        /**
         * Getters return these defaults while a field is unset. They are not serialized, because
         * the matching flag is still false.
         */
        private String title = "";
        private String url = "";
        private long timestamp = 0L;
        private long sizeBytes = 0L;
        private boolean archived = false;
        private int version = 0;
        /**
         * Holds -1 until computeSerializedSize stores its first result. It is overwritten on every
         * later computation.
         */
        private int memoizedSize = -1;

        public String getTitle() {
            return title;
        }

        public boolean hasTitle() {
            return titleSet;
        }

        /**
         * Stores the value as given, with no null check, and marks the field present. It returns
         * this so calls can be chained, as in new PageEntry().setTitle(t).setUrl(u). mergeFrom
         * reuses this setter, so decoded and hand-set fields share one path.
         */
        public PageEntry setTitle(String value) {
            titleSet = true;
            title = value;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public boolean hasUrl() {
            return urlSet;
        }

        public PageEntry setUrl(String value) {
            urlSet = true;
            url = value;
            return this;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public boolean hasTimestamp() {
            return timestampSet;
        }

        public PageEntry setTimestamp(long value) {
            timestampSet = true;
            timestamp = value;
            return this;
        }

        public long getSizeBytes() {
            return sizeBytes;
        }

        public boolean hasSizeBytes() {
            return sizeBytesSet;
        }

        public PageEntry setSizeBytes(long value) {
            sizeBytesSet = true;
            sizeBytes = value;
            return this;
        }

        public boolean getArchived() {
            return archived;
        }

        public boolean hasArchived() {
            return archivedSet;
        }

        public PageEntry setArchived(boolean value) {
            archivedSet = true;
            archived = value;
            return this;
        }

        public int getVersion() {
            return version;
        }

        public boolean hasVersion() {
            return versionSet;
        }

        public PageEntry setVersion(int value) {
            versionSet = true;
            version = value;
            return this;
        }

        /**
         * Sums the encoded size of each present field, using the same field numbers and encoder
         * kinds that writeTo uses. Keep the two methods in step, or the size reported here will
         * differ from the bytes writeTo actually emits.
         */
        @Override
        public int computeSerializedSize() {
            int size = 0;
            if (hasTitle()) {
                size += ProtoWriter.computeStringSize(1, getTitle());
            }
            if (hasUrl()) {
                size += ProtoWriter.computeStringSize(2, getUrl());
            }
            if (hasTimestamp()) {
                // Fields 3 and 4 use the int64 encoder here and in writeTo. mergeFrom reads them
                // back with readInt64.
                size += ProtoWriter.computeInt64Size(3, getTimestamp());
            }
            if (hasSizeBytes()) {
                size += ProtoWriter.computeInt64Size(4, getSizeBytes());
            }
            if (hasArchived()) {
                size += ProtoWriter.computeBoolSize(5, getArchived());
            }
            if (hasVersion()) {
                size += ProtoWriter.computeInt32Size(6, getVersion());
            }
            // The stored value is only the most recent result. Nothing in this class reads it
            // back; getSerializedSize recomputes instead.
            memoizedSize = size;
            return size;
        }

        /**
         * Emits present fields in the order 1 to 6, matching computeSerializedSize. A PageEntry on
         * which no setter ran writes no bytes at all.
         */
        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            if (hasTitle()) {
                output.writeString(1, getTitle());
            }
            if (hasUrl()) {
                output.writeString(2, getUrl());
            }
            if (hasTimestamp()) {
                output.writeInt64(3, getTimestamp());
            }
            if (hasSizeBytes()) {
                output.writeInt64(4, getSizeBytes());
            }
            if (hasArchived()) {
                output.writeBool(5, getArchived());
            }
            if (hasVersion()) {
                output.writeInt32(6, getVersion());
            }
        }

        @Override
        public int getSerializedSize() {
            // The size is recomputed on every call, so a field changed by a setter or mergeFrom
            // is always counted. memoizedSize keeps the latest result.
            return computeSerializedSize();
        }

        /**
         * Reads tags until readTag yields 0 and dispatches each one to a setter. Fields absent
         * from the input keep their current values. If a field number occurs twice, the last value
         * read wins, because each occurrence simply calls the setter again.
         */
        @Override
        public PageEntry mergeFrom(ProtoReader input) {
            for (;;) {
                int tag = input.readTag();
                // No field in this class uses number 0, so a 0 tag serves as the stop signal and
                // returns the message as filled.
                if (tag == 0) {
                    return this;
                }
                // Each case is the field number times 8 plus the protobuf wire type. For example,
                // 10 = 1*8+2 is the length-delimited title, 24 = 3*8+0 is the varint timestamp,
                // and 48 = 6*8+0 is the varint version.
                switch (tag) {
                    case 10:
                        setTitle(input.readString());
                        continue;
                    case 18:
                        setUrl(input.readString());
                        continue;
                    case 24:
                        setTimestamp(input.readInt64());
                        continue;
                    case 32:
                        setSizeBytes(input.readInt64());
                        continue;
                    case 40:
                        setArchived(input.readBool());
                        continue;
                    case 48:
                        setVersion(input.readInt32());
                        continue;
                    // Any other tag goes to parseUnknownField, including a known field number
                    // arriving with a different wire type. When that call reports false, the loop
                    // stops and this method returns the message with whatever fields were read
                    // before.
                    default:
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }

        /**
         * Creates an empty PageEntry and passes the bytes to the inherited mergeFrom(byte[]). The
         * cast assumes that call hands back a PageEntry, so the parsed fields land on the new
         * instance.
         */
        public static PageEntry parseFrom(byte[] data) {
            return (PageEntry) new PageEntry().mergeFrom(data);
        }
    }

    /**
     * Holds three optional strings numbered 1 to 3. Each is written and read as a length-delimited
     * field, with tags 10, 18 and 26.
     */
    public static final class Attribution extends ProtoMessage {
        /**
         * Presence flags. Each is set only by its setter, which mergeFrom also calls, so hasName,
         * hasAuthor and hasSource report exactly which strings were given.
         */
        private boolean namePresence;
        private boolean authorPresence;
        private boolean sourcePresence;

        private String name = "";
        private String author = "";
        private String source = "";
        private int memoizedSize = -1;

        public boolean hasName() {
            return namePresence;
        }

        public String getName() {
            return name;
        }

        public Attribution setName(String value) {
            namePresence = true;
            name = value;
            return this;
        }

        public boolean hasAuthor() {
            return authorPresence;
        }

        public String getAuthor() {
            return author;
        }

        public Attribution setAuthor(String value) {
            authorPresence = true;
            author = value;
            return this;
        }

        public boolean hasSource() {
            return sourcePresence;
        }

        public String getSource() {
            return source;
        }

        public Attribution setSource(String value) {
            sourcePresence = true;
            source = value;
            return this;
        }

        /**
         * Adds a string size for each present field, 1 to 3, in the same order and with the same
         * numbers that writeTo uses.
         */
        @Override
        public int computeSerializedSize() {
            int size = 0;
            if (hasName()) {
                size += ProtoWriter.computeStringSize(1, getName());
            }
            if (hasAuthor()) {
                size += ProtoWriter.computeStringSize(2, getAuthor());
            }
            if (hasSource()) {
                size += ProtoWriter.computeStringSize(3, getSource());
            }
            memoizedSize = size;
            return size;
        }

        /**
         * Writes the present strings as fields 1 to 3. An empty string that was explicitly set is
         * still written, because presence is decided by the flag and not by the content.
         */
        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            if (hasName()) {
                output.writeString(1, getName());
            }
            if (hasAuthor()) {
                output.writeString(2, getAuthor());
            }
            if (hasSource()) {
                output.writeString(3, getSource());
            }
        }

        /**
         * Recomputes the size the same way PageEntry does. A size taken before a later setter call
         * no longer matches what writeTo will emit.
         */
        @Override
        public int getSerializedSize() {
            return computeSerializedSize();
        }

        /**
         * Same loop as in PageEntry. Tag 26 is 3*8+2, which is source as a length-delimited field.
         */
        @Override
        public Attribution mergeFrom(ProtoReader input) {
            for (;;) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                switch (tag) {
                    case 10:
                        setName(input.readString());
                        continue;
                    case 18:
                        setAuthor(input.readString());
                        continue;
                    case 26:
                        setSource(input.readString());
                        continue;
                    // A tag outside 10, 18 and 26 is handled by parseUnknownField. A false result
                    // ends parsing early, and the fields read so far are kept.
                    default:
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }

        /**
         * Returns a new Attribution filled from the bytes through the inherited mergeFrom(byte[]).
         */
        public static Attribution parseFrom(byte[] data) {
            return (Attribution) new Attribution().mergeFrom(data);
        }
    }

    /**
     * Holds six optional strings numbered 1 to 6. Every tag it accepts is length-delimited, from
     * 10 (1*8+2) up to 50 (6*8+2).
     */
    public static final class ContactCard extends ProtoMessage {
        private boolean namePresence;
        private boolean emailPresence;
        private boolean phonePresence;
        private boolean addressPresence;
        private boolean cityPresence;
        private boolean zipCodePresence;

        private String name = "";
        private String email = "";
        private String phone = "";
        private String address = "";
        private String city = "";
        private String zipCode = "";
        /**
         * Holds -1 until the first computeSerializedSize call records a size.
         */
        private int memoizedSize = -1;

        public boolean hasName() {
            return namePresence;
        }

        public String getName() {
            return name;
        }

        /**
         * Like every setter here, it stores the value and raises the presence flag, so fields 1 to
         * 6 can be set in any order. The wire order still follows field numbers.
         */
        public ContactCard setName(String value) {
            namePresence = true;
            name = value;
            return this;
        }

        public boolean hasEmail() {
            return emailPresence;
        }

        public String getEmail() {
            return email;
        }

        public ContactCard setEmail(String value) {
            emailPresence = true;
            email = value;
            return this;
        }

        public boolean hasPhone() {
            return phonePresence;
        }

        public String getPhone() {
            return phone;
        }

        public ContactCard setPhone(String value) {
            phonePresence = true;
            phone = value;
            return this;
        }

        public boolean hasAddress() {
            return addressPresence;
        }

        public String getAddress() {
            return address;
        }

        public ContactCard setAddress(String value) {
            addressPresence = true;
            address = value;
            return this;
        }

        public boolean hasCity() {
            return cityPresence;
        }

        public String getCity() {
            return city;
        }

        public ContactCard setCity(String value) {
            cityPresence = true;
            city = value;
            return this;
        }

        public boolean hasZipCode() {
            return zipCodePresence;
        }

        public String getZipCode() {
            return zipCode;
        }

        public ContactCard setZipCode(String value) {
            zipCodePresence = true;
            zipCode = value;
            return this;
        }

        /**
         * Adds the string size of each present field, 1 to 6. Keep it matched with writeTo so the
         * two methods agree on which fields count.
         */
        @Override
        public int computeSerializedSize() {
            int size = 0;
            if (hasName()) {
                size += ProtoWriter.computeStringSize(1, getName());
            }
            if (hasEmail()) {
                size += ProtoWriter.computeStringSize(2, getEmail());
            }
            if (hasPhone()) {
                size += ProtoWriter.computeStringSize(3, getPhone());
            }
            if (hasAddress()) {
                size += ProtoWriter.computeStringSize(4, getAddress());
            }
            if (hasCity()) {
                size += ProtoWriter.computeStringSize(5, getCity());
            }
            if (hasZipCode()) {
                size += ProtoWriter.computeStringSize(6, getZipCode());
            }
            memoizedSize = size;
            return size;
        }

        /**
         * Writes the present strings in ascending field order. Fields whose setters never ran
         * produce no bytes.
         */
        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            if (hasName()) {
                output.writeString(1, getName());
            }
            if (hasEmail()) {
                output.writeString(2, getEmail());
            }
            if (hasPhone()) {
                output.writeString(3, getPhone());
            }
            if (hasAddress()) {
                output.writeString(4, getAddress());
            }
            if (hasCity()) {
                output.writeString(5, getCity());
            }
            if (hasZipCode()) {
                output.writeString(6, getZipCode());
            }
        }

        @Override
        public int getSerializedSize() {
            return computeSerializedSize();
        }

        /**
         * Dispatches tags 10, 18, 26, 34, 42 and 50 to the six string setters. Any other tag goes
         * to parseUnknownField.
         */
        @Override
        public ContactCard mergeFrom(ProtoReader input) {
            for (;;) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                switch (tag) {
                    case 10:
                        setName(input.readString());
                        continue;
                    case 18:
                        setEmail(input.readString());
                        continue;
                    case 26:
                        setPhone(input.readString());
                        continue;
                    // 34 = 4*8+2, which is address. The next two cases follow the same rule: 42 =
                    // 5*8+2 is city and 50 = 6*8+2 is zipCode.
                    case 34:
                        setAddress(input.readString());
                        continue;
                    case 42:
                        setCity(input.readString());
                        continue;
                    case 50:
                        setZipCode(input.readString());
                        continue;
                    default:
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }

    /**
     * Wraps a single bytes field, number 1, held as a ByteString. It is written with writeBytes
     * and read back with readBytes under tag 10 (1*8+2).
     */
    public static final class ModeSetting extends ProtoMessage {
        private boolean modePresence;
        /**
         * Starts as ByteString.EMPTY, so getMode returns that value before any set. Because
         * hasMode is false in that state, nothing is written.
         */
        private ByteString mode = ByteString.EMPTY;
        private int memoizedSize = -1;

        public boolean hasMode() {
            return modePresence;
        }

        public ByteString getMode() {
            return mode;
        }

        /**
         * Stores the given ByteString as is and marks it present. A present empty ByteString is
         * still written as field 1.
         */
        public ModeSetting setMode(ByteString value) {
            modePresence = true;
            mode = value;
            return this;
        }

        /**
         * The result is the bytes-field size for field 1 when present, and 0 when mode was never
         * set.
         */
        @Override
        public int computeSerializedSize() {
            int size = 0;
            if (hasMode()) {
                size += ProtoWriter.computeBytesSize(1, getMode());
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            if (hasMode()) {
                output.writeBytes(1, getMode());
            }
        }

        @Override
        public int getSerializedSize() {
            return computeSerializedSize();
        }

        /**
         * Only tag 10 is mapped. Each later occurrence of it replaces the stored bytes with the
         * newest ones.
         */
        @Override
        public ModeSetting mergeFrom(ProtoReader input) {
            for (;;) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                switch (tag) {
                    case 10:
                        setMode(input.readBytes());
                        continue;
                    default:
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }

        /**
         * Returns a new ModeSetting filled through the inherited mergeFrom(byte[]).
         */
        public static ModeSetting parseFrom(byte[] data) {
            return (ModeSetting) new ModeSetting().mergeFrom(data);
        }
    }

    /**
     * Holds a bool as field 1 and three int32 values as fields 3, 4 and 5. No field 2 is read or
     * written, so a field-2 tag in the input goes to parseUnknownField. Instances are also nested
     * inside OptionGroup, ConfigHolder and ResourceRecord.
     */
    public static final class OptionSettings extends ProtoMessage {
        private boolean enabledPresence;
        private boolean minDelayPresence;
        private boolean maxDelayPresence;
        private boolean retryCountPresence;

        /**
         * Defaults are false and 0. They are returned by the getters but not serialized until the
         * matching setter runs.
         */
        private boolean enabled = false;
        private int minDelay = 0;
        private int maxDelay = 0;
        private int retryCount = 0;
        private int memoizedSize = -1;

        public boolean hasEnabled() {
            return enabledPresence;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public OptionSettings setEnabled(boolean value) {
            enabledPresence = true;
            enabled = value;
            return this;
        }

        public boolean hasMinDelay() {
            return minDelayPresence;
        }

        public int getMinDelay() {
            return minDelay;
        }

        /**
         * Accepts any int, including negatives and values where minDelay exceeds maxDelay. No
         * ordering between the two delays is checked anywhere in this class.
         */
        public OptionSettings setMinDelay(int value) {
            minDelayPresence = true;
            minDelay = value;
            return this;
        }

        public boolean hasMaxDelay() {
            return maxDelayPresence;
        }

        public int getMaxDelay() {
            return maxDelay;
        }

        public OptionSettings setMaxDelay(int value) {
            maxDelayPresence = true;
            maxDelay = value;
            return this;
        }

        public boolean hasRetryCount() {
            return retryCountPresence;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public OptionSettings setRetryCount(int value) {
            retryCountPresence = true;
            retryCount = value;
            return this;
        }

        /**
         * The sizes follow field numbers 1, 3, 4 and 5, the same numbers writeTo uses.
         */
        @Override
        public int computeSerializedSize() {
            int size = 0;
            if (hasEnabled()) {
                size += ProtoWriter.computeBoolSize(1, getEnabled());
            }
            if (hasMinDelay()) {
                size += ProtoWriter.computeInt32Size(3, getMinDelay());
            }
            if (hasMaxDelay()) {
                size += ProtoWriter.computeInt32Size(4, getMaxDelay());
            }
            if (hasRetryCount()) {
                size += ProtoWriter.computeInt32Size(5, getRetryCount());
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            if (hasEnabled()) {
                output.writeBool(1, getEnabled());
            }
            if (hasMinDelay()) {
                output.writeInt32(3, getMinDelay());
            }
            if (hasMaxDelay()) {
                output.writeInt32(4, getMaxDelay());
            }
            if (hasRetryCount()) {
                output.writeInt32(5, getRetryCount());
            }
        }

        @Override
        public int getSerializedSize() {
            return computeSerializedSize();
        }

        /**
         * Tags map as 8 = 1*8+0 for enabled, 24 = 3*8+0 for minDelay, 32 = 4*8+0 for maxDelay and
         * 40 = 5*8+0 for retryCount. All four are varints.
         */
        @Override
        public OptionSettings mergeFrom(ProtoReader input) {
            for (;;) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                switch (tag) {
                    case 8:
                        setEnabled(input.readBool());
                        continue;
                    case 24:
                        setMinDelay(input.readInt32());
                        continue;
                    case 32:
                        setMaxDelay(input.readInt32());
                        continue;
                    case 40:
                        setRetryCount(input.readInt32());
                        continue;
                    // This includes field 2 and any known number arriving with an unexpected wire
                    // type. A false result from parseUnknownField stops the loop.
                    default:
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }

        /**
         * Returns a new OptionSettings filled from the bytes through the inherited
         * mergeFrom(byte[]).
         */
        public static OptionSettings parseFrom(byte[] data) {
            return (OptionSettings) new OptionSettings().mergeFrom(data);
        }
    }

    /**
     * Holds a bool as field 1 and three strings as fields 2 to 4. The getters, presence checks and
     * setters are declared in mixed order, but the wire order is still 1 to 4.
     */
    public static final class ToggleSettings extends ProtoMessage {
        private boolean enabledSet;
        private boolean keySet;
        private boolean valueSet;
        private boolean descriptionSet;

        private boolean enabled = false;
        private String key = "";
        private String value = "";
        private String description = "";
        /**
         * Holds -1 until computeSerializedSize records a size.
         */
        private int memoizedSize = -1;

        public String getKey() {
            return key;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public String getValue() {
            return value;
        }

        public boolean hasEnabled() {
            return enabledSet;
        }

        public String getDescription() {
            return description;
        }

        public boolean hasKey() {
            return keySet;
        }

        public boolean hasValue() {
            return valueSet;
        }

        public boolean hasDescription() {
            return descriptionSet;
        }

        public ToggleSettings setKey(String value) {
            keySet = true;
            key = value;
            return this;
        }

        public ToggleSettings setValue(String value) {
            valueSet = true;
            // The parameter shares the field's name, so this.value is required here. Writing value
            // = value would assign the parameter to itself and leave the field unchanged, while
            // valueSet would still turn true.
            this.value = value;
            return this;
        }

        public ToggleSettings setDescription(String value) {
            descriptionSet = true;
            description = value;
            return this;
        }

        public ToggleSettings setEnabled(boolean value) {
            enabledSet = true;
            enabled = value;
            return this;
        }

        /**
         * Sizes enabled as a bool for field 1 and the three strings for fields 2 to 4, matching
         * writeTo.
         */
        @Override
        public int computeSerializedSize() {
            int size = 0;
            if (hasEnabled()) {
                size += ProtoWriter.computeBoolSize(1, getEnabled());
            }
            if (hasKey()) {
                size += ProtoWriter.computeStringSize(2, getKey());
            }
            if (hasValue()) {
                size += ProtoWriter.computeStringSize(3, getValue());
            }
            if (hasDescription()) {
                size += ProtoWriter.computeStringSize(4, getDescription());
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            if (hasEnabled()) {
                output.writeBool(1, getEnabled());
            }
            if (hasKey()) {
                output.writeString(2, getKey());
            }
            if (hasValue()) {
                output.writeString(3, getValue());
            }
            if (hasDescription()) {
                output.writeString(4, getDescription());
            }
        }

        @Override
        public int getSerializedSize() {
            return computeSerializedSize();
        }

        /**
         * Tag 8 = 1*8+0 is the bool enabled. Tags 18, 26 and 34 are the length-delimited strings
         * for fields 2, 3 and 4.
         */
        @Override
        public ToggleSettings mergeFrom(ProtoReader input) {
            for (;;) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                switch (tag) {
                    case 8:
                        setEnabled(input.readBool());
                        continue;
                    case 18:
                        setKey(input.readString());
                        continue;
                    case 26:
                        setValue(input.readString());
                        continue;
                    case 34:
                        setDescription(input.readString());
                        continue;
                    default:
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }

        /**
         * Returns a new ToggleSettings filled through the inherited mergeFrom(byte[]).
         */
        public static ToggleSettings parseFrom(byte[] data) {
            return (ToggleSettings) new ToggleSettings().mergeFrom(data);
        }
    }

    /**
     * Holds a name as field 1, a description as field 2 and a nested OptionSettings as field 3.
     * The nested message is sized with computeMessageSize and written with writeMessage.
     */
    public static final class OptionGroup extends ProtoMessage {
        private boolean namePresence;
        private boolean descriptionSet;
        private boolean optionsSet;

        private String name = "";
        private String description = "";
        /**
         * Starts as null, so getOptions returns null until setOptions runs or mergeFrom sees field
         * 3. hasOptions is false in that state, so the size and write paths never touch the null
         * value.
         */
        private OptionSettings options = null;
        private int memoizedSize = -1;

        public boolean hasName() {
            return namePresence;
        }

        public String getName() {
            return name;
        }

        public OptionGroup setName(String value) {
            namePresence = true;
            name = value;
            return this;
        }

        public boolean hasDescription() {
            return descriptionSet;
        }

        public String getDescription() {
            return description;
        }

        public OptionGroup setDescription(String value) {
            descriptionSet = true;
            description = value;
            return this;
        }

        public boolean hasOptions() {
            return optionsSet;
        }

        public OptionSettings getOptions() {
            return options;
        }

        /**
         * Rejects null with a NullPointerException before touching any state. This keeps the
         * invariant that optionsSet being true means options is non-null. The instance is stored
         * by reference, so later changes to it show up in this group's output.
         */
        public OptionGroup setOptions(OptionSettings value) {
            if (value == null) {
                throw new NullPointerException();
            }
            optionsSet = true;
            options = value;
            return this;
        }

        @Override
        public int computeSerializedSize() {
            int size = 0;
            if (hasName()) {
                size += ProtoWriter.computeStringSize(1, getName());
            }
            if (hasDescription()) {
                size += ProtoWriter.computeStringSize(2, getDescription());
            }
            // The nested message contributes its own size plus field-3 framing, computed by
            // computeMessageSize from the OptionSettings instance.
            if (hasOptions()) {
                size += ProtoWriter.computeMessageSize(3, getOptions());
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            if (hasName()) {
                output.writeString(1, getName());
            }
            if (hasDescription()) {
                output.writeString(2, getDescription());
            }
            if (hasOptions()) {
                output.writeMessage(3, getOptions());
            }
        }

        @Override
        public int getSerializedSize() {
            return computeSerializedSize();
        }

        @Override
        public OptionGroup mergeFrom(ProtoReader input) {
            for (;;) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                switch (tag) {
                    case 10:
                        setName(input.readString());
                        continue;
                    case 18:
                        setDescription(input.readString());
                        continue;
                    // Tag 26 = 3*8+2 is the nested options message. Each occurrence is decoded
                    // into a fresh OptionSettings that replaces the stored one, so two occurrences
                    // in the input keep only the second rather than combining their fields.
                    case 26:
                        OptionSettings optionSettings = new OptionSettings();
                        // readMessage fills the new instance before setOptions stores it. The
                        // group never holds a half-read nested message unless readMessage itself
                        // returns early.
                        input.readMessage(optionSettings);
                        setOptions(optionSettings);
                        continue;
                    default:
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }

        /**
         * Returns a new OptionGroup filled through the inherited mergeFrom(byte[]).
         */
        public static OptionGroup parseFrom(byte[] data) {
            return (OptionGroup) new OptionGroup().mergeFrom(data);
        }
    }

    /**
     * Holds a bytes mode as field 1 and a nested OptionSettings as field 2. Unlike OptionGroup,
     * the nested message here is field 2, with tag 18 = 2*8+2.
     */
    public static final class ConfigHolder extends ProtoMessage {
        private boolean modePresence;
        private boolean optionsSet;

        private ByteString mode = ByteString.EMPTY;
        /**
         * Stays null until set. hasOptions guards every use in the size and write paths.
         */
        private OptionSettings options = null;
        private int memoizedSize = -1;

        public boolean hasMode() {
            return modePresence;
        }

        public ByteString getMode() {
            return mode;
        }

        public ConfigHolder setMode(ByteString value) {
            modePresence = true;
            mode = value;
            return this;
        }

        public boolean hasOptions() {
            return optionsSet;
        }

        public OptionSettings getOptions() {
            return options;
        }

        /**
         * Throws NullPointerException on null and leaves the presence flag untouched. This keeps
         * the rule that a set flag means a non-null nested message.
         */
        public ConfigHolder setOptions(OptionSettings value) {
            if (value == null) {
                throw new NullPointerException();
            }
            optionsSet = true;
            options = value;
            return this;
        }

        /**
         * Sums the bytes size for field 1 and the nested message size for field 2, each only when
         * present.
         */
        @Override
        public int computeSerializedSize() {
            int size = 0;
            if (hasMode()) {
                size += ProtoWriter.computeBytesSize(1, getMode());
            }
            if (hasOptions()) {
                size += ProtoWriter.computeMessageSize(2, getOptions());
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            if (hasMode()) {
                output.writeBytes(1, getMode());
            }
            if (hasOptions()) {
                output.writeMessage(2, getOptions());
            }
        }

        @Override
        public int getSerializedSize() {
            return computeSerializedSize();
        }

        @Override
        public ConfigHolder mergeFrom(ProtoReader input) {
            for (;;) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                switch (tag) {
                    case 10:
                        setMode(input.readBytes());
                        continue;
                    // Each field-2 occurrence decodes into a new OptionSettings and replaces any
                    // earlier one instead of merging into it.
                    case 18:
                        OptionSettings settings = new OptionSettings();
                        input.readMessage(settings);
                        setOptions(settings);
                        continue;
                    default:
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }

        /**
         * Returns a new ConfigHolder filled through the inherited mergeFrom(byte[]).
         */
        public static ConfigHolder parseFrom(byte[] data) {
            return (ConfigHolder) new ConfigHolder().mergeFrom(data);
        }
    }

    /**
     * Pairs an int32 code, field 1 with tag 8 = 1*8+0, with a string text, field 2 with tag 18 =
     * 2*8+2.
     */
    public static final class StatusInfo extends ProtoMessage {
        private boolean codePresence;
        private boolean textPresence;

        private int code = 0;
        private String text = "";
        private int memoizedSize = -1;

        public boolean hasCode() {
            return codePresence;
        }

        public int getCode() {
            return code;
        }

        /**
         * Any int is accepted, including 0. A code explicitly set to 0 is still written, because
         * presence rather than value decides.
         */
        public StatusInfo setCode(int value) {
            codePresence = true;
            code = value;
            return this;
        }

        public boolean hasText() {
            return textPresence;
        }

        public String getText() {
            return text;
        }

        public StatusInfo setText(String value) {
            textPresence = true;
            text = value;
            return this;
        }

        /**
         * The size counts the code and text only when present, in field order 1 then 2.
         */
        @Override
        public int computeSerializedSize() {
            int size = 0;
            if (hasCode()) {
                size += ProtoWriter.computeInt32Size(1, getCode());
            }
            if (hasText()) {
                size += ProtoWriter.computeStringSize(2, getText());
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            if (hasCode()) {
                output.writeInt32(1, getCode());
            }
            if (hasText()) {
                output.writeString(2, getText());
            }
        }

        @Override
        public int getSerializedSize() {
            return computeSerializedSize();
        }

        /**
         * Tags other than 8 and 18 go to parseUnknownField. A false result returns the status with
         * whatever was read before.
         */
        @Override
        public StatusInfo mergeFrom(ProtoReader input) {
            for (;;) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                switch (tag) {
                    case 8:
                        setCode(input.readInt32());
                        continue;
                    case 18:
                        setText(input.readString());
                        continue;
                    default:
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }

        /**
         * Returns a new StatusInfo filled through the inherited mergeFrom(byte[]).
         */
        public static StatusInfo parseFrom(byte[] data) {
            return (StatusInfo) new StatusInfo().mergeFrom(data);
        }
    }

    /**
     * Holds thirteen optional fields. Field numbers follow the order in writeTo, not the
     * declaration order. version is field 1 as an int32 and timestamp is field 2 as an unsigned
     * 64-bit value. sessionId and durationMs, fields 12 and 13, use the same unsigned encoding.
     * Strings take fields 3 to 7 and 11, and width, height and density are int32 fields 8 to 10.
     */
    public static final class DeviceProfile extends ProtoMessage {
        private boolean timestampPresence;
        private boolean versionPresence;
        private boolean deviceNamePresence;
        private boolean modelPresence;
        private boolean localePresence;
        private boolean regionPresence;
        private boolean widthPresence;
        private boolean heightPresence;
        private boolean densityPresence;
        private boolean osVersionPresence;
        private boolean sessionIdPresence;
        private boolean durationMsPresence;
        private boolean carrierPresence;

        private int version = 0;
        private long timestamp = 0L;
        private String deviceName = "";
        private String model = "";
        private String osVersion = "";
        private String locale = "";
        private String region = "";
        /**
         * getWidth returns 1 until a value is set, unlike the other int fields here, which start
         * at 0. The default is never written because widthPresence stays false.
         */
        private int width = 1;
        private int height = 0;
        private int density = 0;
        private String carrier = "";
        private long sessionId = 0L;
        private long durationMs = 0L;
        private int memoizedSize = -1;

        public boolean hasTimestamp() {
            return timestampPresence;
        }

        public long getTimestamp() {
            return timestamp;
        }

        /**
         * Stores any long as given. writeTo emits it with the unsigned 64-bit writer, and
         * mergeFrom reads it back with readUInt64.
         */
        public DeviceProfile setTimestamp(long value) {
            timestampPresence = true;
            timestamp = value;
            return this;
        }

        public boolean hasVersion() {
            return versionPresence;
        }

        public int getVersion() {
            return version;
        }

        public DeviceProfile setVersion(int value) {
            versionPresence = true;
            version = value;
            return this;
        }

        public boolean hasDeviceName() {
            return deviceNamePresence;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public DeviceProfile setDeviceName(String value) {
            deviceNamePresence = true;
            deviceName = value;
            return this;
        }

        public boolean hasModel() {
            return modelPresence;
        }

        public String getModel() {
            return model;
        }

        public DeviceProfile setModel(String value) {
            modelPresence = true;
            model = value;
            return this;
        }

        public boolean hasOsVersion() {
            return osVersionPresence;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public DeviceProfile setOsVersion(String value) {
            osVersionPresence = true;
            osVersion = value;
            return this;
        }

        public boolean hasLocale() {
            return localePresence;
        }

        public String getLocale() {
            return locale;
        }

        public DeviceProfile setLocale(String value) {
            localePresence = true;
            locale = value;
            return this;
        }

        /**
         * Turns the locale flag off and restores the empty default, so field 6 drops out of both
         * the size and the output. A later setLocale or a field-6 tag in mergeFrom makes it
         * present again.
         */
        public DeviceProfile clearLocale() {
            localePresence = false;
            locale = "";
            return this;
        }

        public boolean hasRegion() {
            return regionPresence;
        }

        public String getRegion() {
            return region;
        }

        public DeviceProfile setRegion(String value) {
            regionPresence = true;
            region = value;
            return this;
        }

        public boolean hasWidth() {
            return widthPresence;
        }

        public int getWidth() {
            return width;
        }

        public DeviceProfile setWidth(int value) {
            widthPresence = true;
            width = value;
            return this;
        }

        public boolean hasHeight() {
            return heightPresence;
        }

        public int getHeight() {
            return height;
        }

        public DeviceProfile setHeight(int value) {
            heightPresence = true;
            height = value;
            return this;
        }

        public boolean hasDensity() {
            return densityPresence;
        }

        public int getDensity() {
            return density;
        }

        public DeviceProfile setDensity(int value) {
            densityPresence = true;
            density = value;
            return this;
        }

        public boolean hasCarrier() {
            return carrierPresence;
        }

        public String getCarrier() {
            return carrier;
        }

        public DeviceProfile setCarrier(String value) {
            carrierPresence = true;
            carrier = value;
            return this;
        }

        public boolean hasSessionId() {
            return sessionIdPresence;
        }

        public long getSessionId() {
            return sessionId;
        }

        public DeviceProfile setSessionId(long value) {
            sessionIdPresence = true;
            sessionId = value;
            return this;
        }

        public boolean hasDurationMs() {
            return durationMsPresence;
        }

        public long getDurationMs() {
            return durationMs;
        }

        public DeviceProfile setDurationMs(long value) {
            durationMsPresence = true;
            durationMs = value;
            return this;
        }

        /**
         * Sums the sizes of the thirteen fields in field-number order. version is sized as int32
         * field 1 and timestamp as unsigned 64-bit field 2, even though timestamp is declared
         * first.
         */
        @Override
        public int computeSerializedSize() {
            int size = 0;
            if (hasVersion()) {
                size += ProtoWriter.computeInt32Size(1, getVersion());
            }
            if (hasTimestamp()) {
                size += ProtoWriter.computeUInt64Size(2, getTimestamp());
            }
            if (hasDeviceName()) {
                size += ProtoWriter.computeStringSize(3, getDeviceName());
            }
            if (hasModel()) {
                size += ProtoWriter.computeStringSize(4, getModel());
            }
            if (hasOsVersion()) {
                size += ProtoWriter.computeStringSize(5, getOsVersion());
            }
            if (hasLocale()) {
                size += ProtoWriter.computeStringSize(6, getLocale());
            }
            if (hasRegion()) {
                size += ProtoWriter.computeStringSize(7, getRegion());
            }
            if (hasWidth()) {
                size += ProtoWriter.computeInt32Size(8, getWidth());
            }
            if (hasHeight()) {
                size += ProtoWriter.computeInt32Size(9, getHeight());
            }
            if (hasDensity()) {
                size += ProtoWriter.computeInt32Size(10, getDensity());
            }
            if (hasCarrier()) {
                size += ProtoWriter.computeStringSize(11, getCarrier());
            }
            // sessionId and durationMs use the unsigned 64-bit sizing, the same encoder pair as
            // timestamp.
            if (hasSessionId()) {
                size += ProtoWriter.computeUInt64Size(12, getSessionId());
            }
            if (hasDurationMs()) {
                size += ProtoWriter.computeUInt64Size(13, getDurationMs());
            }
            memoizedSize = size;
            return size;
        }

        /**
         * Writes present fields in ascending order from 1 to 13, using the same encoders that
         * computeSerializedSize sizes.
         */
        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            if (hasVersion()) {
                output.writeInt32(1, getVersion());
            }
            if (hasTimestamp()) {
                output.writeUInt64(2, getTimestamp());
            }
            if (hasDeviceName()) {
                output.writeString(3, getDeviceName());
            }
            if (hasModel()) {
                output.writeString(4, getModel());
            }
            if (hasOsVersion()) {
                output.writeString(5, getOsVersion());
            }
            if (hasLocale()) {
                output.writeString(6, getLocale());
            }
            if (hasRegion()) {
                output.writeString(7, getRegion());
            }
            if (hasWidth()) {
                output.writeInt32(8, getWidth());
            }
            if (hasHeight()) {
                output.writeInt32(9, getHeight());
            }
            if (hasDensity()) {
                output.writeInt32(10, getDensity());
            }
            if (hasCarrier()) {
                output.writeString(11, getCarrier());
            }
            if (hasSessionId()) {
                output.writeUInt64(12, getSessionId());
            }
            if (hasDurationMs()) {
                output.writeUInt64(13, getDurationMs());
            }
        }

        @Override
        public int getSerializedSize() {
            return computeSerializedSize();
        }

        /**
         * Tag 8 = 1*8+0 is version and 16 = 2*8+0 is timestamp. Tags 26 to 58 step by 8 through
         * the length-delimited strings for fields 3 to 7. Tags 64, 72 and 80 are the varint ints
         * for fields 8 to 10. Then come 90 = 11*8+2 for carrier, 96 = 12*8+0 for sessionId and 104
         * = 13*8+0 for durationMs.
         */
        @Override
        public DeviceProfile mergeFrom(ProtoReader input) {
            for (;;) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                switch (tag) {
                    case 8:
                        setVersion(input.readInt32());
                        continue;
                    case 16:
                        setTimestamp(input.readUInt64());
                        continue;
                    case 26:
                        setDeviceName(input.readString());
                        continue;
                    case 34:
                        setModel(input.readString());
                        continue;
                    case 42:
                        setOsVersion(input.readString());
                        continue;
                    case 50:
                        setLocale(input.readString());
                        continue;
                    case 58:
                        setRegion(input.readString());
                        continue;
                    case 64:
                        setWidth(input.readInt32());
                        continue;
                    case 72:
                        setHeight(input.readInt32());
                        continue;
                    case 80:
                        setDensity(input.readInt32());
                        continue;
                    case 90:
                        setCarrier(input.readString());
                        continue;
                    case 96:
                        setSessionId(input.readUInt64());
                        continue;
                    case 104:
                        setDurationMs(input.readUInt64());
                        continue;
                    // Unlisted tags go to parseUnknownField. A false result returns the profile
                    // with the fields decoded so far still marked present.
                    default:
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }

    /**
     * Holds thirteen fields: an enum type, strings, int32 values, a nested OptionSettings as field
     * 9, and two ByteStrings as fields 11 and 12. All getters are declared first and all setters
     * after them.
     */
    public static final class ResourceRecord extends ProtoMessage {
        private boolean typePresence;
        private boolean titlePresence;
        private boolean urlPresence;
        private boolean summaryPresence;
        private boolean priorityPresence;
        private boolean mimeTypePresence;
        private boolean authorPresence;
        private boolean sourcePresence;
        private boolean detailPresence;
        private boolean sizePresence;
        private boolean modePresence;
        private boolean levelPresence;
        private boolean countPresence;

        /**
         * Kept as a raw int. It is sized and written with the enum encoder and read back with
         * readEnum, with no check against any list of allowed values.
         */
        private int type = 0;
        private String title = "";
        private String url = "";
        private String summary = "";
        private int priority = 0;
        private String mimeType = "";
        private String author = "";
        private String source = "";
        /**
         * Stays null until setDetail runs or mergeFrom sees field 9. hasDetail guards every use.
         */
        private OptionSettings detail = null;
        /**
         * This field's name is reused by the local variable in computeSerializedSize. Inside that
         * method, the field is reached only through getSize().
         */
        private int size = 0;
        private ByteString mode = ByteString.EMPTY;
        private ByteString level = ByteString.EMPTY;
        private int count = 0;
        private int memoizedSize = -1;

        public boolean hasType() {
            return typePresence;
        }

        public int getType() {
            return type;
        }

        public boolean hasTitle() {
            return titlePresence;
        }

        public String getTitle() {
            return title;
        }

        public boolean hasUrl() {
            return urlPresence;
        }

        public String getUrl() {
            return url;
        }

        public boolean hasSummary() {
            return summaryPresence;
        }

        public String getSummary() {
            return summary;
        }

        public boolean hasPriority() {
            return priorityPresence;
        }

        public int getPriority() {
            return priority;
        }

        public boolean hasMimeType() {
            return mimeTypePresence;
        }

        public String getMimeType() {
            return mimeType;
        }

        public boolean hasAuthor() {
            return authorPresence;
        }

        public String getAuthor() {
            return author;
        }

        public boolean hasSource() {
            return sourcePresence;
        }

        public String getSource() {
            return source;
        }

        public boolean hasDetail() {
            return detailPresence;
        }

        public OptionSettings getDetail() {
            return detail;
        }

        public boolean hasSize() {
            return sizePresence;
        }

        public int getSize() {
            return size;
        }

        public boolean hasMode() {
            return modePresence;
        }

        public ByteString getMode() {
            return mode;
        }

        public boolean hasLevel() {
            return levelPresence;
        }

        public ByteString getLevel() {
            return level;
        }

        public boolean hasCount() {
            return countPresence;
        }

        public int getCount() {
            return count;
        }

        /**
         * Any int is stored, and hasType turns true even for 0, so an explicit 0 is written as
         * field 1.
         */
        public ResourceRecord setType(int value) {
            typePresence = true;
            type = value;
            return this;
        }

        public ResourceRecord setTitle(String value) {
            titlePresence = true;
            title = value;
            return this;
        }

        public ResourceRecord setUrl(String value) {
            urlPresence = true;
            url = value;
            return this;
        }

        public ResourceRecord setSummary(String value) {
            summaryPresence = true;
            summary = value;
            return this;
        }

        public ResourceRecord setPriority(int value) {
            priorityPresence = true;
            priority = value;
            return this;
        }

        public ResourceRecord setMimeType(String value) {
            mimeTypePresence = true;
            mimeType = value;
            return this;
        }

        public ResourceRecord setAuthor(String value) {
            authorPresence = true;
            author = value;
            return this;
        }

        public ResourceRecord setSource(String value) {
            sourcePresence = true;
            source = value;
            return this;
        }

        /**
         * Rejects null before changing any state, so detailPresence being true always goes with a
         * non-null detail.
         */
        public ResourceRecord setDetail(OptionSettings value) {
            if (value == null) {
                throw new NullPointerException();
            }
            detailPresence = true;
            detail = value;
            return this;
        }

        public ResourceRecord setSize(int value) {
            sizePresence = true;
            size = value;
            return this;
        }

        /**
         * mode and level are separate ByteString fields, 11 and 12. Both start as ByteString.EMPTY
         * and are written only after their setters run.
         */
        public ResourceRecord setMode(ByteString value) {
            modePresence = true;
            mode = value;
            return this;
        }

        public ResourceRecord setLevel(ByteString value) {
            levelPresence = true;
            level = value;
            return this;
        }

        public ResourceRecord setCount(int value) {
            countPresence = true;
            count = value;
            return this;
        }

        /**
         * Sums the sizes of all present fields in order 1 to 13, matching the encoders in writeTo.
         */
        @Override
        public int computeSerializedSize() {
            // This local shadows the size field. Every size += line below adds to the running
            // total, while field 10 is read through getSize(). Writing size there would read the
            // total instead.
            int size = 0;
            if (hasType()) {
                // The enum sizing for field 1 uses the raw int from getType.
                size += ProtoWriter.computeEnumSize(1, getType());
            }
            if (hasTitle()) {
                size += ProtoWriter.computeStringSize(2, getTitle());
            }
            if (hasUrl()) {
                size += ProtoWriter.computeStringSize(3, getUrl());
            }
            if (hasSummary()) {
                size += ProtoWriter.computeStringSize(4, getSummary());
            }
            if (hasPriority()) {
                size += ProtoWriter.computeInt32Size(5, getPriority());
            }
            if (hasMimeType()) {
                size += ProtoWriter.computeStringSize(6, getMimeType());
            }
            if (hasAuthor()) {
                size += ProtoWriter.computeStringSize(7, getAuthor());
            }
            if (hasSource()) {
                size += ProtoWriter.computeStringSize(8, getSource());
            }
            if (hasDetail()) {
                // Adds the nested message's size plus its field-9 framing, computed from the
                // stored OptionSettings.
                size += ProtoWriter.computeMessageSize(9, getDetail());
            }
            if (hasSize()) {
                size += ProtoWriter.computeInt32Size(10, getSize());
            }
            if (hasMode()) {
                size += ProtoWriter.computeBytesSize(11, getMode());
            }
            if (hasLevel()) {
                size += ProtoWriter.computeBytesSize(12, getLevel());
            }
            if (hasCount()) {
                size += ProtoWriter.computeInt32Size(13, getCount());
            }
            memoizedSize = size;
            return size;
        }

        /**
         * Writes the present fields from 1 to 13. The nested detail goes out through writeMessage
         * as field 9.
         */
        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            if (hasType()) {
                output.writeEnum(1, getType());
            }
            if (hasTitle()) {
                output.writeString(2, getTitle());
            }
            if (hasUrl()) {
                output.writeString(3, getUrl());
            }
            if (hasSummary()) {
                output.writeString(4, getSummary());
            }
            if (hasPriority()) {
                output.writeInt32(5, getPriority());
            }
            if (hasMimeType()) {
                output.writeString(6, getMimeType());
            }
            if (hasAuthor()) {
                output.writeString(7, getAuthor());
            }
            if (hasSource()) {
                output.writeString(8, getSource());
            }
            if (hasDetail()) {
                output.writeMessage(9, getDetail());
            }
            if (hasSize()) {
                output.writeInt32(10, getSize());
            }
            if (hasMode()) {
                output.writeBytes(11, getMode());
            }
            if (hasLevel()) {
                output.writeBytes(12, getLevel());
            }
            if (hasCount()) {
                output.writeInt32(13, getCount());
            }
        }

        @Override
        public int getSerializedSize() {
            return computeSerializedSize();
        }

        /**
         * Tag 8 = 1*8+0 is type, read with readEnum. Tags 18 to 66 cover the string and int32
         * fields 2 to 8. 74 = 9*8+2 is the nested detail, 80 = 10*8+0 is size, 90 and 98 are the
         * bytes fields 11 and 12, and 104 = 13*8+0 is count.
         */
        @Override
        public ResourceRecord mergeFrom(ProtoReader input) {
            for (;;) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                switch (tag) {
                    case 8:
                        setType(input.readEnum());
                        continue;
                    case 18:
                        setTitle(input.readString());
                        continue;
                    case 26:
                        setUrl(input.readString());
                        continue;
                    case 34:
                        setSummary(input.readString());
                        continue;
                    case 40:
                        setPriority(input.readInt32());
                        continue;
                    case 50:
                        setMimeType(input.readString());
                        continue;
                    case 58:
                        setAuthor(input.readString());
                        continue;
                    case 66:
                        setSource(input.readString());
                        continue;
                    // Decodes into a fresh OptionSettings and then stores it. A repeated field 9
                    // replaces the earlier detail instead of merging into it.
                    case 74:
                        OptionSettings detail = new OptionSettings();
                        input.readMessage(detail);
                        setDetail(detail);
                        continue;
                    case 80:
                        setSize(input.readInt32());
                        continue;
                    case 90:
                        setMode(input.readBytes());
                        continue;
                    case 98:
                        setLevel(input.readBytes());
                        continue;
                    case 104:
                        setCount(input.readInt32());
                        continue;
                    // Any other tag is handled by parseUnknownField. A false result ends the loop
                    // and returns this record as filled so far.
                    default:
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }
}
