/*
 * Holds one SMS record as five strings (id, date, number, message text, type), set once in the
 * constructor and read through getters only.
 */
package ps.soft.perfect.perfectsms.bulkSms;

public class SmsRecordPojo {
    private String sid;

    /**
     * Argument order is sid, sdate, snumber, smsg, stype.
     */
    public SmsRecordPojo(String sid, String sdate, String snumber, String smsg, String stype) {
        this.sid = sid;
        this.sdate = sdate;
        this.snumber = snumber;
        this.smsg = smsg;
        this.stype = stype;
    }

    private String sdate;
    private String snumber;
    private String smsg;
    private String stype;

    public String getSid() {
        return sid;
    }

    public String getSdate() {
        return sdate;
    }

    public String getSnumber() {
        return snumber;
    }

    public String getSmsg() {
        return smsg;
    }

    public String getStype() {
        return stype;
    }
}
