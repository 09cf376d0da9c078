/*
 * Holds two required int version numbers and converts them to and from a field-tagged binary
 * stream through an Encoder. The setters and readFrom record which fields have been assigned in a
 * two-bit set. readFrom rejects a stream that lacks either field, while writeTo always emits both.
 * compareTo looks at those set flags as well as the values, but equality compares only the values.
 */
package qmyx.stats;

import java.io.Serializable;
import java.util.BitSet;

public class ClientInfoCheck
  implements Entity2, Serializable, Cloneable
{
  private static final FieldDesc FIELD_MISC_DESC = new FieldDesc("", (byte)8, (short)1);
  private static final FieldDesc FIELD_PLUGIN_DESC = new FieldDesc("", (byte)8, (short)2);
  private static final StructDesc STRUCT_DESC = new StructDesc("XmPushActionCheckClientInfo");
  /**
   * Bit 0 marks miscConfigVersion as assigned and bit 1 marks pluginConfigVersion; only the
   * setters and readFrom turn them on.
   */
  private BitSet __isset_bit_vector = new BitSet(2);
  public int miscConfigVersion;
  public int pluginConfigVersion;

  @Override
  public int compareTo(Object other)
  {
    return compareWith((ClientInfoCheck)other);
  }

  /**
   * Fields are compared in id order, each first by its set flag and then by its value. Boolean
   * false sorts below true, so if this has miscConfigVersion set and other does not, the result is
   * positive before any value is looked at.
   */
  public int compareWith(ClientInfoCheck other)
  {
    // Objects of different runtime classes are ordered by class name alone.
    if (!getClass().equals(other.getClass()))
      return getClass().getName().compareTo(other.getClass().getName());
    int i = Boolean.valueOf(isMiscConfigSet()).compareTo(Boolean.valueOf(other.isMiscConfigSet()));
    if (i != 0)
      return i;
    if (isMiscConfigSet())
    {
      int k = CompareUtil.compare(this.miscConfigVersion, other.miscConfigVersion);
      if (k != 0)
        return k;
    }
    int j = Boolean.valueOf(isPluginConfigSet()).compareTo(Boolean.valueOf(other.isPluginConfigSet()));
    if (j != 0)
      return j;
    if (isPluginConfigSet())
    {
      int m = CompareUtil.compare(this.pluginConfigVersion, other.pluginConfigVersion);
      if (m != 0)
        return m;
    }
    return 0;
  }

  @Override
  public boolean equals(Object other)
  {
    if (other == null)
      return false;
    if (other instanceof ClientInfoCheck)
      return isSameAs((ClientInfoCheck)other);
    return false;
  }

  @Override
  public int hashCode()
  {
    // Every instance hashes to 0, which keeps the hash consistent with the value-only equality.
    return 0;
  }

  public boolean isMiscConfigSet()
  {
    return this.__isset_bit_vector.get(0);
  }

  public boolean isPluginConfigSet()
  {
    return this.__isset_bit_vector.get(1);
  }

  /**
   * Only the two values are compared, not the set flags, so a new instance with both fields unset
   * and zero equals one whose fields were explicitly set to 0.
   */
  public boolean isSameAs(ClientInfoCheck other)
  {
    if (other == null)
      return false;
    if (this.miscConfigVersion != other.miscConfigVersion)
      return false;
    return this.pluginConfigVersion == other.pluginConfigVersion;
  }

  @Override
  public void readFrom(Encoder encoder) throws DecodeException
  {
    encoder.readStructBegin();
    while (true)
    {
      FieldDesc field = encoder.readFieldBegin();
      // a stop field ends the struct
      if (field.type == 0)
      {
        encoder.readStructEnd();
        // Both fields are required: after the stop field and struct end are consumed, a missing
        // one throws RequiredFieldException.
        if (!isMiscConfigSet())
          throw new RequiredFieldException("Required field 'miscConfigVersion' was not found in serialized data! Struct: " + toString());
        if (!isPluginConfigSet())
          throw new RequiredFieldException("Required field 'pluginConfigVersion' was not found in serialized data! Struct: " + toString());
        validate();
        return;
      }
      switch (field.id)
      {
      case 1:
        // A field with a matching id but a type code other than 8 is skipped, so its flag stays
        // clear and the required check later fails.
        if (field.type == 8)
        {
          this.miscConfigVersion = encoder.readI32();
          setMiscConfigSet(true);
        }
        else
        {
          ProtocolUtils.skip(encoder, field.type);
        }
        break;
      case 2:
        if (field.type == 8)
        {
          this.pluginConfigVersion = encoder.readI32();
          setPluginConfigSet(true);
        }
        else
        {
          ProtocolUtils.skip(encoder, field.type);
        }
        break;
      // Unknown field ids are skipped instead of rejected.
      default:
        ProtocolUtils.skip(encoder, field.type);
        break;
      }
      encoder.readFieldEnd();
    }
  }

  public void setMiscConfigSet(boolean value)
  {
    this.__isset_bit_vector.set(0, value);
  }

  /**
   * Also marks the field as set, and returns this so calls can be chained.
   */
  public ClientInfoCheck setMiscConfigVersion(int version)
  {
    this.miscConfigVersion = version;
    setMiscConfigSet(true);
    return this;
  }

  public void setPluginConfigSet(boolean value)
  {
    this.__isset_bit_vector.set(1, value);
  }

  public ClientInfoCheck setPluginConfigVersion(int version)
  {
    this.pluginConfigVersion = version;
    setPluginConfigSet(true);
    return this;
  }

  @Override
  public String toString()
  {
    return "XmPushActionCheckClientInfo(miscConfigVersion:" + this.miscConfigVersion + ", " + "pluginConfigVersion:" + this.pluginConfigVersion + ")";
  }

  public void validate()
  {
  }

  @Override
  public void writeTo(Encoder encoder) throws EncodeException
  {
    // Both values are written with ids 1 and 2 whether or not their set flags are on, followed by
    // the stop marker that ends readFrom's loop.
    validate();
    encoder.writeStructBegin(STRUCT_DESC);
    encoder.writeFieldBegin(FIELD_MISC_DESC);
    encoder.writeI32(this.miscConfigVersion);
    encoder.writeFieldEnd();
    encoder.writeFieldBegin(FIELD_PLUGIN_DESC);
    encoder.writeI32(this.pluginConfigVersion);
    encoder.writeFieldEnd();
    encoder.writeFieldStop();
    encoder.writeStructEnd();
  }
}
