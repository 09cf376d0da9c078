/*
 * Holds one user's profile, balances, scores, social counts and flags as a mutable bean with a
 * getter and setter per field. Nothing is validated or derived: each setter stores its argument
 * and each getter returns the stored value, except getAppOpenid, which turns null into an empty
 * string. A static helper decides from a user-type code whether zero-price goods are allowed.
 * toString renders most fields as a JSON-shaped string. Numeric fields that were never set read as
 * 0, and string fields read as null.
 */
package com.evsazo.lwblibrary.bean.user;

public class UserInfo {
    private int id;
    private String tel;
    private String account;
    private String nickname;
    private String openid;
    private String source;
    private String token;
    private String status;
    /**
     * Plain int with no range check; any value passed to setSex is kept.
     */
    private int sex;
    private String email;
    private String headImg;
    private int memberLevel;
    /**
     * score, taskScore and totalScore are three independent counters; totalScore is not computed
     * from the other two anywhere in this class, so a caller changing one must update the others
     * itself.
     */
    private int score;
    private int taskScore;
    private int totalScore;
    /**
     * The amounts here and below (lockMoney, totalMoney, brokerageNum, subsidyAmountCount,
     * useSubsidyAmount) are binary floats, so a value like 0.1 is held only approximately and sums
     * may differ in the last digits from decimal results.
     */
    private float money;
    private float lockMoney;
    /**
     * Stored as given; it is not derived from money and lockMoney in this class.
     */
    private float totalMoney;
    private float brokerageNum;
    /**
     * follow, fans, praise, dynamicSum and vipSum are plain counters that only change through
     * their setters.
     */
    private int follow;
    private int fans;
    private String channel;
    private String inviterId;
    private int isVip;
    private int isQuality;// 是否优质主播，0否 1是
    private int praise;
    private int dynamicSum;
    private int vipSum;
    /**
     * Unlike the float amounts, vipMoney is text, so a caller must parse it before doing any
     * arithmetic.
     */
    private String vipMoney;
    private int isOpenLive;
    private int isZombie;
    /**
     * Kept as text exactly as received; no date parsing happens here.
     */
    private String registerTime;
    private String registerIp;
    /**
     * ageStr is text and independent of the int age field declared below; setting one never
     * updates the other.
     */
    private String ageStr;
    private int labelFillFlag;
    private String unionid;
    private String userSig;
    private String labelText;
    private String userDesc;
    /**
     * Uses the accessor pair setPayOrder and isPayOrder rather than a get/set pair, and defaults
     * to false.
     */
    private boolean isPayOrder;
    private String area;
    private String address;
    private String appOpenid;
    private int payFlag;  //0是立即直播  1是先约
    private String city;
    private String province;

    //计算是否可以0元购商品、0为0元购商品
    public static boolean canByZeroGoods(String userType){
        // Returns true only for the exact codes "3", "4" and "5". Because each constant is on the
        // left of equals, a null userType yields false instead of throwing. For example, "4" gives
        // true, while "2" and " 3" give false. The method reads no instance state, so the caller
        // must pass the code in, for example from getUserType().
        return "3".equals(userType)||"4".equals(userType)||"5".equals(userType);
    }

    public String getAppOpenid() {
        // Unlike every other getter, a null appOpenid comes back as an empty string, so callers
        // can use the result without a null check. setAppOpenid still stores null as given.
        return appOpenid==null?"":appOpenid;
    }

    public void setPayOrder(boolean payOrder) {
        isPayOrder = payOrder;
    }


    /**
     * The user-type code is kept as text, the same form canByZeroGoods compares against.
     */
    private String userType;
    private float subsidyAmountCount;
    /**
     * usedScore and onAccountScore are stored separately from score and totalScore, and no method
     * keeps them in step.
     */
    private int usedScore;
    private int onAccountScore;
    private int age;
    /**
     * useSubsidyAmount and subsidyAmountCount are independent floats; nothing here relates one to
     * the other.
     */
    private float useSubsidyAmount;
    private String memberType;
    /**
     * Text, separate from age and ageStr; setting it recalculates neither.
     */
    private String birthday;
    private int friendNum;

    /**
     * Boxed overload. The Float is unboxed into the primitive field, so passing null throws
     * NullPointerException. A float primitive argument selects the overload below, and a Float
     * object selects this one.
     */
    public void setBrokerageNum(Float brokerageNum) {
        this.brokerageNum = brokerageNum;
    }

    public void setBrokerageNum(float brokerageNum) {
        this.brokerageNum = brokerageNum;
    }

    public String getAccount() {
        return account;
    }

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public String getAgeStr() {
        return ageStr;
    }

    public String getArea() {
        return area;
    }

    public String getBirthday() {
        return birthday;
    }

    public float getBrokerageNum() {
        return brokerageNum;
    }

    public String getChannel() {
        return channel;
    }

    public String getCity() {
        return city;
    }

    public int getDynamicSum() {
        return dynamicSum;
    }

    public String getEmail() {
        return email;
    }

    public int getFans() {
        return fans;
    }

    public int getFollow() {
        return follow;
    }

    public int getFriendNum() {
        return friendNum;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getId() {
        return id;
    }

    public String getInviterId() {
        return inviterId;
    }

    public int getIsOpenLive() {
        return isOpenLive;
    }

    public int getIsQuality() {
        return isQuality;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getIsZombie() {
        return isZombie;
    }

    public int getLabelFillFlag() {
        return labelFillFlag;
    }

    public String getLabelText() {
        return labelText;
    }

    public float getLockMoney() {
        return lockMoney;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public String getMemberType() {
        return memberType;
    }

    public float getMoney() {
        return money;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnAccountScore() {
        return onAccountScore;
    }

    public String getOpenid() {
        return openid;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public int getPraise() {
        return praise;
    }

    public String getProvince() {
        return province;
    }

    public String getRegisterIp() {
        return registerIp;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public int getScore() {
        return score;
    }

    public int getSex() {
        return sex;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public float getSubsidyAmountCount() {
        return subsidyAmountCount;
    }

    /**
     * Reads the talentFlag field declared further down; field order has no effect on this.
     */
    public int getTalentFlag() {
        return talentFlag;
    }

    public int getTaskScore() {
        return taskScore;
    }

    public String getTel() {
        return tel;
    }

    public String getToken() {
        return token;
    }

    public float getTotalMoney() {
        return totalMoney;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public String getUnionid() {
        return unionid;
    }

    public float getUseSubsidyAmount() {
        return useSubsidyAmount;
    }

    public int getUsedScore() {
        return usedScore;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public String getUserSig() {
        return userSig;
    }

    public String getUserType() {
        return userType;
    }

    public String getVipMoney() {
        return vipMoney;
    }

    public int getVipSum() {
        return vipSum;
    }

    public boolean isPayOrder() {
        return isPayOrder;
    }

    /**
     * Declared after the getters but behaves like the other int fields: it stays 0 until
     * setTalentFlag is called.
     */
    private int talentFlag;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    public void setAppOpenid(String appOpenid) {
        this.appOpenid = appOpenid;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDynamicSum(int dynamicSum) {
        this.dynamicSum = dynamicSum;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setFriendNum(int friendNum) {
        this.friendNum = friendNum;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    public void setIsOpenLive(int isOpenLive) {
        this.isOpenLive = isOpenLive;
    }

    public void setIsQuality(int isQuality) {
        this.isQuality = isQuality;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setIsZombie(int isZombie) {
        this.isZombie = isZombie;
    }

    public void setLabelFillFlag(int labelFillFlag) {
        this.labelFillFlag = labelFillFlag;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public void setLockMoney(float lockMoney) {
        this.lockMoney = lockMoney;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnAccountScore(int onAccountScore) {
        this.onAccountScore = onAccountScore;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRegisterIp(String registerIp) {
        this.registerIp = registerIp;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubsidyAmountCount(float subsidyAmountCount) {
        this.subsidyAmountCount = subsidyAmountCount;
    }

    public void setTalentFlag(int talentFlag) {
        this.talentFlag = talentFlag;
    }

    public void setTaskScore(int taskScore) {
        this.taskScore = taskScore;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotalMoney(float totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setUseSubsidyAmount(float useSubsidyAmount) {
        this.useSubsidyAmount = useSubsidyAmount;
    }

    public void setUsedScore(int usedScore) {
        this.usedScore = usedScore;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVipMoney(String vipMoney) {
        this.vipMoney = vipMoney;
    }

    public void setVipSum(int vipSum) {
        this.vipSum = vipSum;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation. String fields are wrapped in quotes, while
        // numbers and booleans are not, so a null string field prints as the word null in quotes;
        // for example, tel null gives "tel":"null". userType and memberType are appended without
        // quotes. registerIp is wrapped in parentheses inside its quotes, so null gives "(null)".
        // appOpenid, subsidyAmountCount, usedScore, onAccountScore and useSubsidyAmount are left
        // out, and a new field appears only if it is added here by hand.
        return "{" +
                "\"id\":" + id +
                ", \"tel\":\"" + tel + '\"' +
                ", \"account\":\"" + account + '\"' +
                ", \"nickname\":\"" + nickname + '\"' +
                ", \"openid\":\"" + openid + '\"' +
                ", \"source\":\"" + source + '\"' +
                ", \"token\":\"" + token + '\"' +
                ", \"status\":\"" + status + '\"' +
                ", \"sex\":" + sex +
                ", \"email\":\"" + email + '\"' +
                ", \"headImg\":\"" + headImg + '\"' +
                ", \"memberLevel\":" + memberLevel +
                ", \"score\":" + score +
                ", \"taskScore\":" + taskScore +
                ", \"totalScore\":" + totalScore +
                ", \"money\":" + money +
                ", \"lockMoney\":" + lockMoney +
                ", \"totalMoney\":" + totalMoney +
                ", \"brokerageNum\":" + brokerageNum +
                ", \"follow\":" + follow +
                ", \"fans\":" + fans +
                ", \"channel\":\"" + channel + '\"' +
                ", \"inviterId\":\"" + inviterId + '\"' +
                ", \"isVip\":" + isVip +
                ", \"praise\":" + praise +
                ", \"dynamicSum\":" + dynamicSum +
                ", \"vipSum\":" + vipSum +
                ", \"vipMoney\":\"" + vipMoney + '\"' +
                ", \"isOpenLive\":" + isOpenLive +
                ", \"isZombie\":" + isZombie +
                ", \"registerTime\":\"" + registerTime + '\"' +
                ", \"registerIp\":\"" + "(" +registerIp + ")" + '\"' +
                ", \"ageStr\":\"" + ageStr + '\"' +
                ", \"labelFillFlag\":" + labelFillFlag +
                ", \"unionid\":\"" + unionid + '\"' +
                ", \":userSig\":\"" + userSig + '\"' +
                ", \"labelText\":\"" + labelText + '\"' +
                ", \"userDesc\":\"" + userDesc + '\"' +
                ", \"isPayOrder\":" + isPayOrder +
                ", \"isQuality\":" + isQuality +
                ", \"talentFlag\":" + talentFlag +
                ", \"payFlag\":" + payFlag +
                ", \"userType\":" + userType +
                ", \"memberType\":" + memberType +
                ", \"birthday\":\"" + birthday + '\"' +
                ", \"province\":\"" + province + '\"' +
                ", \"city\":\"" + city + '\"' +
                ", \"area\":\"" + area + '\"' +
                ", \"address\":\"" + address + '\"' +
                ", \"age\":" + age +
                ", \"friendNum\":" + friendNum +
                '}';
    }
}
