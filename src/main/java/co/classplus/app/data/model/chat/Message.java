/*
 * A message to send, built with a type and text. Its attachment URL has no setter here, so a
 * Message made through the constructor carries null there.
 */
package co.classplus.app.data.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {
    private final String messageType;
    private final String message;
    private String attachmentUrl;

    public Message(String messageType, String message) {
        this.messageType = messageType;
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMessage() {
        return message;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as three strings in the order type, text, attachment. Parcel.writeString accepts
        // the null attachment.
        dest.writeString(messageType);
        dest.writeString(message);
        dest.writeString(attachmentUrl);
    }
}
