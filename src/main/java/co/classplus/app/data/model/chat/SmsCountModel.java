package co.classplus.app.data.model.chat;

public class SmsCountModel {
    /**
     * An Integer, so a missing field stays null instead of becoming 0.
     */
    private Integer smsCountDetailModel;

    /** The number of SMS parts the message takes. */
    public Integer getSmsCountDetailModel() {
        return smsCountDetailModel;
    }
}
