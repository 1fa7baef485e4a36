/*
 * Holds one phone-table entry: a count plus parallel arrays of per-phone sizes and ids.
 * LipsyncThread uses the count as the loop bound over both arrays, so each array needs at least
 * that many elements. The arrays are stored by reference.
 */
package kr.co.evvitia.lipsync;

/**
 * To support messages for lipsync.
 */
class PhoneInfo {
    private int numOfPhone;
    private long[] phoneSize;
    private int[] phoneId;

    PhoneInfo(int numOfPhone, long[] phoneSize, int[] phoneId) {
        setNumOfPhone(numOfPhone);
        setPhoneSize(phoneSize);
        setPhoneId(phoneId);
    }

    /**
     * Gives an empty entry with count 0 and no arrays.
     */
    PhoneInfo() {
        setNumOfPhone(0);
        setPhoneSize(null);
        setPhoneId(null);
    }

    public int getNumOfPhone() {    return numOfPhone;  }
    public long[] getPhoneSize() {     return phoneSize;   }
    public int[] getPhoneId() {     return phoneId; }
    public void setNumOfPhone(int numOfPhone) { this.numOfPhone = numOfPhone; }
    public void setPhoneSize(long[] phoneSize) { this.phoneSize = phoneSize; }
    public void setPhoneId(int[] phoneId) {  this.phoneId = phoneId;    }
    public void setPhoneData(int iTemp, long[] pTemp, int[] pId) { setNumOfPhone(iTemp); setPhoneSize(pTemp); setPhoneId(pId); }
}
