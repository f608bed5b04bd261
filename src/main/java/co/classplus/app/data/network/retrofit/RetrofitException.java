package co.classplus.app.data.network.retrofit;

import com.google.gson.JsonParser;

import retrofit2.HttpException;

/** What every failed API call ends in: its message is the server's, where it sent one, else the failure's. */
public class RetrofitException extends RuntimeException {

    /**
     * Private, so instances come only from from(). The original failure is kept as the cause.
     */
    private RetrofitException(String message, Throwable cause) {
        super(message, cause);
    }

    public static RetrofitException from(Throwable throwable) {
        String message = throwable.getMessage();
        if (throwable instanceof HttpException) {
            // Only HTTP errors carry a body. A body of {"message":"Batch not found"} gives "Batch
            // not found". A missing body, non-JSON text or a missing key keeps the throwable's own
            // message.
            try {
                message = JsonParser.parseString(((HttpException) throwable).response().errorBody().string())
                        .getAsJsonObject().get("message").getAsString();
            } catch (Exception noMessageFromTheServer) {
            }
        }
        return new RetrofitException(message, throwable);
    }
}
