/*
 * Holds one statistics record and converts it to and from a field-tagged encoded form. writeTo
 * emits a struct of numbered fields, and readFrom rebuilds one by dispatching on each field's id
 * and type code, skipping anything it does not expect. Presence is tracked two ways: the numeric
 * fields use bits in setField, and the string fields count as present when non-null. readFrom,
 * writeTo, compareFields, isEqualTo and toString all consult that presence, and validate enforces
 * that connpt is present. Records are ordered field by field through compareTo and compared
 * through equals.
 */
package qmyx.stats;

import java.io.Serializable;
import java.util.BitSet;

public class StatsEvent
        implements Entity2, Serializable, Cloneable {

    /**
     * Struct header that writeTo emits before any field.
     */
    private static final StructDesc STRUCT_DESC =
            new StructDesc("StatsEvent");
    /**
     * Each descriptor pairs a wire type code with a field id; ids 1 to 10 follow the declaration
     * order below and match the cases in readFrom.
     */
    private static final FieldDesc CHID_FIELD_DESC =
            new FieldDesc("", (byte) 3, (short) 1);
    private static final FieldDesc TYPE_FIELD_DESC =
            new FieldDesc("", (byte) 8, (short) 2);
    private static final FieldDesc VALUE_FIELD_DESC =
            new FieldDesc("", (byte) 8, (short) 3);
    private static final FieldDesc CONNPT_FIELD_DESC =
            new FieldDesc("", (byte) 11, (short) 4);
    private static final FieldDesc HOST_FIELD_DESC =
            new FieldDesc("", (byte) 11, (short) 5);
    private static final FieldDesc SUBVALUE_FIELD_DESC =
            new FieldDesc("", (byte) 8, (short) 6);
    private static final FieldDesc ANNOTATION_FIELD_DESC =
            new FieldDesc("", (byte) 11, (short) 7);
    private static final FieldDesc USER_FIELD_DESC =
            new FieldDesc("", (byte) 11, (short) 8);
    private static final FieldDesc TIME_FIELD_DESC =
            new FieldDesc("", (byte) 8, (short) 9);
    private static final FieldDesc CLIENTIP_FIELD_DESC =
            new FieldDesc("", (byte) 8, (short) 10);
    // tracks which primitive fields have been set
    private BitSet setField =
            new BitSet(6);
    /**
     * chid, type and value are required by readFrom; their presence is kept in setField bits 0, 1
     * and 2.
     */
    public byte chid;
    public int type;
    public int value;
    /**
     * connpt is the string that validate requires, so writeTo throws while it is null.
     */
    public String connpt;
    public String host;
    /**
     * Optional; presence is setField bit 3.
     */
    public int subvalue;
    public String annotation;
    public String user;
    /**
     * Optional; presence is setField bit 4.
     */
    public int time;
    /**
     * Optional; presence is setField bit 5.
     */
    public int clientIp;

    @Override
    public void readFrom(Encoder iprot)
            throws AppException {
        // Fields can arrive in any order and with unknown ids, so everything is read in one loop
        // until a stop header.
        iprot.readStructBegin();
        FieldDesc field;
        do {
            field = iprot.readFieldBegin();
            byte fieldType = field.type;
            // A header of type 0 is the stop marker that writeFieldStop emits, and it ends the
            // loop.
            if (fieldType == (byte) 0)
                break;
            // When the id is known but the type code differs from what writeTo uses for that id,
            // the value is skipped rather than misread, and its flag stays clear.
            switch (field.id) {
                case 1:
                    // String fields set no flag, because a non-null value already marks them
                    // present.
                    if (fieldType == (byte) 3) {
                        this.chid = iprot.readByte();
                        setChidSet(true);
                    } else {
                        ProtocolUtils.skip(iprot, fieldType);
                    }
                    break;
                case 2:
                    if (fieldType == (byte) 8) {
                        this.type = iprot.readI32();
                        setTypeSet(true);
                    } else {
                        ProtocolUtils.skip(iprot, fieldType);
                    }
                    break;
                case 3:
                    if (fieldType == (byte) 8) {
                        this.value = iprot.readI32();
                        setValueSet(true);
                    } else {
                        ProtocolUtils.skip(iprot, fieldType);
                    }
                    break;
                case 4:
                    if (fieldType == (byte) 11) {
                        this.connpt = iprot.readString();
                    } else {
                        ProtocolUtils.skip(iprot, fieldType);
                    }
                    break;
                case 5:
                    if (fieldType == (byte) 11) {
                        this.host = iprot.readString();
                    } else {
                        ProtocolUtils.skip(iprot, fieldType);
                    }
                    break;
                case 6:
                    if (fieldType == (byte) 8) {
                        this.subvalue = iprot.readI32();
                        setSubvalueSet(true);
                    } else {
                        ProtocolUtils.skip(iprot, fieldType);
                    }
                    break;
                case 7:
                    if (fieldType == (byte) 11) {
                        this.annotation = iprot.readString();
                    } else {
                        ProtocolUtils.skip(iprot, fieldType);
                    }
                    break;
                case 8:
                    if (fieldType == (byte) 11) {
                        this.user = iprot.readString();
                    } else {
                        ProtocolUtils.skip(iprot, fieldType);
                    }
                    break;
                case 9:
                    if (fieldType == (byte) 8) {
                        this.time = iprot.readI32();
                        setTimeSet(true);
                    } else {
                        ProtocolUtils.skip(iprot, fieldType);
                    }
                    break;
                case 10:
                    if (fieldType == (byte) 8) {
                        this.clientIp = iprot.readI32();
                        setClientIpSet(true);
                    } else {
                        ProtocolUtils.skip(iprot, fieldType);
                    }
                    break;
                // Unknown ids are skipped, so data with extra fields still parses.
                default:
                    ProtocolUtils.skip(iprot, fieldType);
            }
            iprot.readFieldEnd();
        } while (true);
        iprot.readStructEnd();
        // The required numeric fields are checked in order chid, type, value, and the first one
        // missing throws. The message embeds toString of what was read so far.
        if (!isChidSet()) {
            throw new RequiredFieldException(
                    "Required field 'chid' was not found in serialized data! Struct: " + toString());
        } else if (!isTypeSet()) {
            throw new RequiredFieldException(
                    "Required field 'type' was not found in serialized data! Struct: " + toString());
        } else if (!isValueSet()) {
            throw new RequiredFieldException(
                    "Required field 'value' was not found in serialized data! Struct: " + toString());
        } else {
            // validate runs only after the numeric checks pass, so a record missing both chid and
            // connpt reports chid.
            validate();
        }
    }

    /**
     * Orders two events field by field in id order and returns the first nonzero result. Within
     * each field, presence is compared before value.
     */
    public int compareFields(StatsEvent other) {
        int cmpType;
        byte ball;
        if (getClass().equals(other.getClass())) {
            // Boolean ordering puts unset before set, e.g. this unset and other set gives -1, so
            // an event lacking a field sorts first.
            cmpType = Boolean.valueOf(isChidSet()).compareTo(Boolean.valueOf(other.isChidSet()));
            if (cmpType != 0) {
                return cmpType;
            }
            if (isChidSet()) {
                ball = this.chid;
                // Values are compared only when both sides have the field, since presence was
                // already found equal.
                cmpType = CompareUtil.compareBytes(ball, other.chid);
                if (cmpType != 0) {
                    return cmpType;
                }
            }
            cmpType = Boolean.valueOf(isTypeSet()).compareTo(Boolean.valueOf(other.isTypeSet()));
            if (cmpType != 0) {
                return cmpType;
            }
            if (isTypeSet()) {
                int iball = this.type;
                cmpType = CompareUtil.compareInts(iball, other.type);
                if (cmpType != 0) {
                    return cmpType;
                }
            }
            cmpType = Boolean.valueOf(isValueSet()).compareTo(Boolean.valueOf(other.isValueSet()));
            if (cmpType != 0) {
                return cmpType;
            }
            if (isValueSet()) {
                int iball = this.value;
                cmpType = CompareUtil.compareInts(iball, other.value);
                if (cmpType != 0) {
                    return cmpType;
                }
            }
            cmpType = Boolean.valueOf(isConnptSet()).compareTo(Boolean.valueOf(other.isConnptSet()));
            if (cmpType != 0) {
                return cmpType;
            }
            if (isConnptSet()) {
                String sball = this.connpt;
                cmpType = CompareUtil.compareStrings(sball, other.connpt);
                if (cmpType != 0) {
                    return cmpType;
                }
            }
            cmpType = Boolean.valueOf(isHostSet()).compareTo(Boolean.valueOf(other.isHostSet()));
            if (cmpType != 0) {
                return cmpType;
            }
            if (isHostSet()) {
                String sball = this.host;
                cmpType = CompareUtil.compareStrings(sball, other.host);
                if (cmpType != 0) {
                    return cmpType;
                }
            }
            cmpType = Boolean.valueOf(isSubvalueSet()).compareTo(Boolean.valueOf(other.isSubvalueSet()));
            if (cmpType != 0) {
                return cmpType;
            }
            if (isSubvalueSet()) {
                int iball = this.subvalue;
                cmpType = CompareUtil.compareInts(iball, other.subvalue);
                if (cmpType != 0) {
                    return cmpType;
                }
            }
            cmpType = Boolean.valueOf(isAnnotationSet()).compareTo(Boolean.valueOf(other.isAnnotationSet()));
            if (cmpType != 0) {
                return cmpType;
            }
            if (isAnnotationSet()) {
                String sball = this.annotation;
                cmpType = CompareUtil.compareStrings(sball, other.annotation);
                if (cmpType != 0) {
                    return cmpType;
                }
            }
            cmpType = Boolean.valueOf(isUserSet()).compareTo(Boolean.valueOf(other.isUserSet()));
            if (cmpType != 0) {
                return cmpType;
            }
            if (isUserSet()) {
                String sball = this.user;
                cmpType = CompareUtil.compareStrings(sball, other.user);
                if (cmpType != 0) {
                    return cmpType;
                }
            }
            cmpType = Boolean.valueOf(isTimeSet()).compareTo(Boolean.valueOf(other.isTimeSet()));
            if (cmpType != 0) {
                return cmpType;
            }
            if (isTimeSet()) {
                int iball = this.time;
                cmpType = CompareUtil.compareInts(iball, other.time);
                if (cmpType != 0) {
                    return cmpType;
                }
            }
            cmpType = Boolean.valueOf(isClientIpSet()).compareTo(Boolean.valueOf(other.isClientIpSet()));
            if (cmpType != 0) {
                return cmpType;
            }
            if (isClientIpSet()) {
                int iball = this.clientIp;
                cmpType = CompareUtil.compareInts(iball, other.clientIp);
                if (cmpType != 0) {
                    return cmpType;
                }
            }
            return 0;
        } else {
            // Objects of different classes are ordered by class name and never field by field.
            return (this.getClass().getName()).compareTo(other.getClass().getName());
        }
    }

    @Override
    public void writeTo(Encoder oprot)
            throws AppException {
        // Validation comes before any output, so a null connpt throws with nothing written to
        // oprot.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        // chid, type and value are always written, whatever their flags, so a new event without
        // setChid still emits its default 0.
        oprot.writeFieldBegin(CHID_FIELD_DESC);
        oprot.writeByte(this.chid);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(TYPE_FIELD_DESC);
        oprot.writeI32(this.type);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(VALUE_FIELD_DESC);
        oprot.writeI32(this.value);
        oprot.writeFieldEnd();
        if (this.connpt != null) {
            oprot.writeFieldBegin(CONNPT_FIELD_DESC);
            oprot.writeString(this.connpt);
            oprot.writeFieldEnd();
        }
        // Optional strings are written only when non-null, and optional numbers only when their
        // flag is set.
        if (this.host != null && this.isHostSet()) {
            oprot.writeFieldBegin(HOST_FIELD_DESC);
            oprot.writeString(this.host);
            oprot.writeFieldEnd();
        }
        if (this.isSubvalueSet()) {
            oprot.writeFieldBegin(SUBVALUE_FIELD_DESC);
            oprot.writeI32(this.subvalue);
            oprot.writeFieldEnd();
        }
        if (this.annotation != null && this.isAnnotationSet()) {
            oprot.writeFieldBegin(ANNOTATION_FIELD_DESC);
            oprot.writeString(this.annotation);
            oprot.writeFieldEnd();
        }
        if (this.user != null && this.isUserSet()) {
            oprot.writeFieldBegin(USER_FIELD_DESC);
            oprot.writeString(this.user);
            oprot.writeFieldEnd();
        }
        if (this.isTimeSet()) {
            oprot.writeFieldBegin(TIME_FIELD_DESC);
            oprot.writeI32(this.time);
            oprot.writeFieldEnd();
        }
        if (this.isClientIpSet()) {
            oprot.writeFieldBegin(CLIENTIP_FIELD_DESC);
            oprot.writeI32(this.clientIp);
            oprot.writeFieldEnd();
        }
        // The stop marker is what ends readFrom's loop on the reading side.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Setters for numeric fields also raise the presence bit and return this, so calls can be
     * chained.
     */
    public StatsEvent setChid(byte chid) {
        this.chid = chid;
        setChidSet(true);
        return this;
    }

    public boolean isChidSet() {
        return this.setField.get(0);
    }

    public void setChidSet(boolean value) {
        this.setField.set(0, value);
    }

    public StatsEvent setType(int type) {
        this.type = type;
        setTypeSet(true);
        return this;
    }

    public boolean isTypeSet() {
        return this.setField.get(1);
    }

    public void setTypeSet(boolean value) {
        this.setField.set(1, value);
    }

    public StatsEvent setValue(int value) {
        this.value = value;
        setValueSet(true);
        return this;
    }

    public boolean isValueSet() {
        return this.setField.get(2);
    }

    public void setValueSet(boolean value) {
        this.setField.set(2, value);
    }

    /**
     * String setters set no flag; passing null makes the field absent again.
     */
    public StatsEvent setConnpt(String connpt) {
        this.connpt = connpt;
        return this;
    }

    public boolean isConnptSet() {
        return this.connpt != null;
    }

    public StatsEvent setHost(String host) {
        this.host = host;
        return this;
    }

    public boolean isHostSet() {
        return this.host != null;
    }

    public StatsEvent setSubvalue(int subvalue) {
        this.subvalue = subvalue;
        setSubvalueSet(true);
        return this;
    }

    public boolean isSubvalueSet() {
        return this.setField.get(3);
    }

    public void setSubvalueSet(boolean value) {
        this.setField.set(3, value);
    }

    public StatsEvent setAnnotation(String annotation) {
        this.annotation = annotation;
        return this;
    }

    public boolean isAnnotationSet() {
        return this.annotation != null;
    }

    public StatsEvent setUser(String user) {
        this.user = user;
        return this;
    }

    public boolean isUserSet() {
        return this.user != null;
    }

    public StatsEvent setTime(int time) {
        this.time = time;
        setTimeSet(true);
        return this;
    }

    public boolean isTimeSet() {
        return this.setField.get(4);
    }

    public void setTimeSet(boolean value) {
        this.setField.set(4, value);
    }

    public boolean isClientIpSet() {
        return this.setField.get(5);
    }

    public void setClientIpSet(boolean value) {
        this.setField.set(5, value);
    }

    /**
     * Any non-StatsEvent, including null, is unequal; otherwise isEqualTo decides.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else if (that instanceof StatsEvent) {
            return isEqualTo((StatsEvent) that);
        } else {
            return false;
        }
    }

    /**
     * Field-wise equality that ignores the presence bits of chid, type and value but respects
     * presence for every optional field.
     */
    public boolean isEqualTo(StatsEvent that) {
        if (that == null) {
            return false;
        }

        // The required numbers are compared raw, so an unset chid of 0 equals a set chid of 0.
        byte this_present_chid = this.chid;
        byte that_present_chid = that.chid;
        if (this_present_chid != that_present_chid) {
            return false;
        }


        int this_present_type = this.type;
        int that_present_type = that.type;
        if (this_present_type != that_present_type) {
            return false;
        }


        int this_present_value = this.value;
        int that_present_value = that.value;
        if (this_present_value != that_present_value) {
            return false;
        }


        boolean this_present_connpt = this.isConnptSet();
        boolean that_present_connpt = that.isConnptSet();
        // An optional field must be present on both sides or absent on both; present on only one
        // side means unequal.
        if (this_present_connpt || that_present_connpt) {
            if (!(this_present_connpt && that_present_connpt)) {
                return false;
            }
            String this_val_connpt = this.connpt;
            String that_val_connpt = that.connpt;
            // Both values are present here, so this side is non-null when equals is called on it.
            if (!this_val_connpt.equals(that_val_connpt)) {
                return false;
            }
        }


        boolean this_present_host = this.isHostSet();
        boolean that_present_host = that.isHostSet();
        if (this_present_host || that_present_host) {
            if (!(this_present_host && that_present_host)) {
                return false;
            }
            String this_val_host = this.host;
            String that_val_host = that.host;
            if (!this_val_host.equals(that_val_host)) {
                return false;
            }
        }


        boolean this_present_subvalue = this.isSubvalueSet();
        boolean that_present_subvalue = that.isSubvalueSet();
        if (this_present_subvalue || that_present_subvalue) {
            if (!(this_present_subvalue && that_present_subvalue)) {
                return false;
            }
            int this_val_subvalue = this.subvalue;
            int that_val_subvalue = that.subvalue;
            // Numeric optionals compare values only after both flags are confirmed set, so stale
            // values behind clear flags are ignored.
            if (this_val_subvalue != that_val_subvalue) {
                return false;
            }
        }


        boolean this_present_annotation = this.isAnnotationSet();
        boolean that_present_annotation = that.isAnnotationSet();
        if (this_present_annotation || that_present_annotation) {
            if (!(this_present_annotation && that_present_annotation)) {
                return false;
            }
            String this_val_annotation = this.annotation;
            String that_val_annotation = that.annotation;
            if (!this_val_annotation.equals(that_val_annotation)) {
                return false;
            }
        }


        boolean this_present_user = this.isUserSet();
        boolean that_present_user = that.isUserSet();
        if (this_present_user || that_present_user) {
            if (!(this_present_user && that_present_user)) {
                return false;
            }
            String this_val_user = this.user;
            String that_val_user = that.user;
            if (!this_val_user.equals(that_val_user)) {
                return false;
            }
        }


        boolean this_present_time = this.isTimeSet();
        boolean that_present_time = that.isTimeSet();
        if (this_present_time || that_present_time) {
            if (!(this_present_time && that_present_time)) {
                return false;
            }
            int this_val_time = this.time;
            int that_val_time = that.time;
            if (this_val_time != that_val_time) {
                return false;
            }
        }


        boolean this_present_clientIp = this.isClientIpSet();
        boolean that_present_clientIp = that.isClientIpSet();
        if (this_present_clientIp || that_present_clientIp) {
            if (!(this_present_clientIp && that_present_clientIp)) {
                return false;
            }
            int this_val_clientIp = this.clientIp;
            int that_val_clientIp = that.clientIp;
            if (this_val_clientIp != that_val_clientIp) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("StatsEvent(");
        boolean first = true;
        // first is cleared after chid, so each later entry is preceded by a comma separator.
        if (first) {
            first = false;
        } else {
            sb.append(", ");
        }
        sb.append("chid:");
        sb.append(this.chid);
        if (first) {
            first = false;
        } else {
            sb.append(", ");
        }
        sb.append("type:");
        sb.append(this.type);
        if (first) {
            first = false;
        } else {
            sb.append(", ");
        }
        sb.append("value:");
        sb.append(this.value);
        if (first) {
            first = false;
        } else {
            sb.append(", ");
        }
        // connpt is always printed, with the literal null when absent, whereas the fields after it
        // appear only when present.
        sb.append("connpt:");
        String connpt = this.connpt;
        if (connpt == null) {
            sb.append("null");
        } else {
            sb.append(connpt);
        }
        if (this.isHostSet()) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            sb.append("host:");
            String host = this.host;
            if (host == null) {
                sb.append("null");
            } else {
                sb.append(host);
            }
        }
        if (this.isSubvalueSet()) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            sb.append("subvalue:");
            sb.append(this.subvalue);
        }
        if (this.isAnnotationSet()) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            sb.append("annotation:");
            String annotation = this.annotation;
            if (annotation == null) {
                sb.append("null");
            } else {
                sb.append(annotation);
            }
        }
        if (this.isUserSet()) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            sb.append("user:");
            String user = this.user;
            if (user == null) {
                sb.append("null");
            } else {
                sb.append(user);
            }
        }
        if (this.isTimeSet()) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            sb.append("time:");
            sb.append(this.time);
        }
        // A clear bit omits the field even if clientIp holds a nonzero value.
        if (this.isClientIpSet()) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            sb.append("clientIp:");
            sb.append(this.clientIp);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * connpt is the only field checked here; readFrom checks chid, type and value separately
     * before calling this.
     */
    public void validate()
            throws RequiredFieldException {
        // e.g. an event with chid, type and value set but connpt null still throws here, and so
        // writeTo refuses it.
        if (this.connpt == null) {
            throw new RequiredFieldException(
                    "Required field 'connpt' was not present! Struct: " + toString());
        }
    }

    /**
     * The argument is cast to StatsEvent, so any other type throws ClassCastException before
     * comparing.
     */
    @Override
    public int compareTo(Object that) {
        return compareFields((StatsEvent) that);
    }

    /**
     * Every instance returns the same constant, so two events that equals accepts always share a
     * hash code.
     */
    @Override
    public int hashCode() {
        return 0;
    }
}
