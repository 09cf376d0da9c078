/*
 * Holds a region and four on/off flags for optional push channels, which can be set through
 * setters or through a Builder. The no-argument constructor gives the China region with every
 * channel off. The builder path also falls back to China when no region is given, but setRegion
 * accepts null, which toString prints as "null".
 */
package app.push;

import qmyx.region.Region2;

/**
 * 1. push config information, the flags define the types supported by the push
 */
public class PushConfiguration {

  // region
  private Region2 region = Region2.China;

  // support hms push
  private boolean openHmsPush = false;

  // support fcm push
  private boolean openFCMPush = false;

  // support cos push
  private boolean openCOSPush = false;

  // support ftos push
  private boolean openFTOSPush = false;

  @Override
  public String toString() {
    // Prints the fields in a fixed order, for example
    // PushConfiguration{Region:China,mOpenHmsPush:true,mOpenFCMPush:false,mOpenCOSPush:false,mOpenFTOSPush:false}.
    StringBuffer bf = new StringBuffer("PushConfiguration{");
    bf.append("Region:");
    if(region == null) {
      bf.append("null");
    } else {
      bf.append(region.name());
    }
    bf.append(",mOpenHmsPush:" + openHmsPush);
    bf.append(",mOpenFCMPush:" + openFCMPush);
    bf.append(",mOpenCOSPush:" + openCOSPush);
    bf.append(",mOpenFTOSPush:" + openFTOSPush);
    bf.append('}');
    return bf.toString();
  }

  public PushConfiguration() {
  }

  public void setOpenHmsPush(boolean openHmsPush) {
    this.openHmsPush = openHmsPush;
  }

  public boolean isOpenCOSPush() {
    return openCOSPush;
  }

  public boolean isOpenFCMPush() {
    return openFCMPush;
  }

  public boolean isOpenFTOSPush() {
    return openFTOSPush;
  }

  public boolean isOpenHmsPush() {
    return openHmsPush;
  }

  private PushConfiguration(Builder builder) {
    // A null builder region falls back to China, so only setRegion can leave the region null.
    region = builder.region == null ? Region2.China : builder.region;
    openHmsPush = builder.openHmsPush;
    openFCMPush = builder.openFCMPush;
    openCOSPush = builder.openCOSPush;
    openFTOSPush = builder.openFTOSPush;
  }

  /**
   * Each with-method stores one value and returns the same builder for chaining. Flags that are
   * never set stay false, and an unset region is replaced by China in build.
   */
  public static class Builder {
    private Region2 region;
    private boolean openHmsPush;
    private boolean openFCMPush;
    private boolean openCOSPush;
    private boolean openFTOSPush;

    public Builder withFTOSPush(boolean openFTOSPush) {
      this.openFTOSPush = openFTOSPush;
      return this;
    }

    public PushConfiguration build() {
      return new PushConfiguration(this);
    }

    public Builder withCOSPush(boolean openCOSPush) {
      this.openCOSPush = openCOSPush;
      return this;
    }

    public Builder withFCMPush(boolean openFCMPush) {
      this.openFCMPush = openFCMPush;
      return this;
    }

    public Builder withHmsPush(boolean openHmsPush) {
      this.openHmsPush = openHmsPush;
      return this;
    }

    public Builder withRegion(Region2 region) {
      this.region = region;
      return this;
    }
  }

  public void setOpenCOSPush(boolean openCOSPush) {
    this.openCOSPush = openCOSPush;
  }

  public Region2 getRegion() {
    return region;
  }

  public void setOpenFCMPush(boolean openFCMPush) {
    this.openFCMPush = openFCMPush;
  }

  public void setOpenFTOSPush(boolean openFTOSPush) {
    this.openFTOSPush = openFTOSPush;
  }


  public void setRegion(Region2 region) {
    this.region = region;
  }

}
