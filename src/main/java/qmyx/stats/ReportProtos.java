package qmyx.stats;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReportProtos {

    /**
     * Message in protobuf wire format: fields 1 to 4 are scalars with presence flags, and field 5
     * is a repeated string.
     */
    public static final class ReportMessage extends ProtoMessage {

        private boolean hasSeq;
        private int seq;

        private boolean hasFlag;
        private boolean flag;

        private boolean hasTime;
        private int time;
        private boolean hasEnabled;
        private boolean enabled;

        private List<String> items;;

        /**
         * Cached result of computeSize. -1 means not yet computed; getSerializedSize fills it on
         * first use.
         */
        private int memoizedSize = -1;

        public ReportMessage() {
            this.seq = 0;
            this.flag = false;
            this.time = 0;
            this.enabled = false;
            // Starts as the shared immutable empty list. addItem swaps in an ArrayList before the
            // first add.
            this.items = Collections.<String>emptyList();
        }

        public static ReportProtos.ReportMessage parseFrom(byte[] buffer){
            return (ReportProtos.ReportMessage) new ReportProtos.ReportMessage().mergeFrom(buffer);
        }

        public static ReportMessage parseFrom(CodedInputReader input) {
            return new ReportProtos.ReportMessage().mergeFrom(input);
        }

        public boolean hasSeq() {
            return this.hasSeq;
        }


        public int getSeq() {
            return this.seq;
        }

        public ReportProtos.ReportMessage setSeq(int value) {
            this.hasSeq = true;
            this.seq = value;
            this.memoizedSize = -1;
            return this;
        }


        public boolean hasFlag() {
            return this.hasFlag;
        }

        public boolean getFlag() {
            return this.flag;
        }

        public ReportProtos.ReportMessage setFlag(boolean value) {
            this.hasFlag = true;
            this.flag = value;
            this.memoizedSize = -1;
            return this;
        }


        public boolean hasTime() {
            return this.hasTime;
        }

        public int getTime() {
            return this.time;
        }

        public ReportProtos.ReportMessage setTime(int value) {
            this.hasTime = true;
            this.time = value;
            this.memoizedSize = -1;
            return this;
        }


        public boolean hasEnabled() {
            return this.hasEnabled;
        }

        public boolean getEnabled() {
            return this.enabled;
        }

        public ReportProtos.ReportMessage setEnabled(boolean value) {
            this.hasEnabled = true;
            this.enabled = value;
            this.memoizedSize = -1;
            return this;
        }


        public List<String> getItemsList() {
            return this.items;
        }

        public int getItemsCount() {
            return this.items.size();
        }

        public ReportProtos.ReportMessage addItem(String value) {
            // Nulls are rejected so that computeSize and writeTo never meet a null element.
            if (value == null) {
                throw new NullPointerException();
            }
            if (this.items.isEmpty()) {
                this.items = new ArrayList<String>();
            }
            this.items.add(value);
            this.memoizedSize = -1;
            return this;
        }


        @Override
        public ReportMessage mergeFrom(CodedInputReader cin){
            // A tag is (field number << 3) | wire type. 8, 16, 24 and 32 are fields 1 to 4 as
            // varints, 42 is field 5 length-delimited (5<<3|2), and 0 marks the end of input.
            while(true){
                int tag = cin.readTag();
                switch(tag){
                    case 0:
                        return this;
                    default:
                        // Unknown fields are skipped. Parsing stops, keeping what was read, if a
                        // field cannot be skipped.
                        if(!parseUnknownField(cin, tag)){
                            return this;
                        }
                        break;
                    case 8:
                        setSeq(cin.readInt32());
                        break;
                    case 16:
                        setFlag(cin.readBool());
                        break;
                    case 24:
                        // The value is stored in an int, so uint32 values above Integer.MAX_VALUE
                        // read back as negative.
                        setTime(cin.readUInt32());
                        break;
                    case 32:
                        setEnabled(cin.readBool());
                        break;
                    case 42:
                        addItem(cin.readString());
                        break;
                }
            }
        }

        @Override
        public int getSerializedSize() {
            if(memoizedSize<0){
                computeSize();
            }
            return memoizedSize;
        }

        @Override
        public int computeSize() {
            int size = 0;
            if (hasSeq()) {
                size += CodedOutputWriter.computeInt32Size(1, getSeq());
            }
            if (hasFlag()) {
                size += CodedOutputWriter.computeBoolSize(2, getFlag());
            }
            if (hasTime()) {
                size += CodedOutputWriter.computeUInt32Size(3, getTime());
            }
            if (hasEnabled()) {
                size += CodedOutputWriter.computeBoolSize(4, getEnabled());
            }

            {
                int dataSize = 0;
                for (String element : getItemsList()) {
                    dataSize += CodedOutputWriter.computeStringSizeNoTag(element);
                }
                size += dataSize;
                // Field 5's tag (42) fits in one byte, so one byte per element is added on top of
                // each length-prefixed string size.
                size += 1 * getItemsList().size();
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public void writeTo(CodedOutputWriter writer) throws IOException{
            if(hasSeq()){
                writer.writeInt32(1, getSeq());
            }
            if(hasFlag()){
                writer.writeBool(2, getFlag());
            }
            if(hasTime()){
                writer.writeUInt32(3,getTime());
            }
            if(hasEnabled()){
                writer.writeBool(4,getEnabled());
            }
            // Each item is written as a separate field-5 entry, in list order, after the scalar
            // fields.
            for (String element : getItemsList()) {
                writer.writeString(5, element);
            }
        }
    }
}
