/*
 * Response body carrying only a server message, filled by Gson in DataManager.call.
 */
package co.classplus.app.data.model.base;

public class BaseResponseModel {
    private String message;
}
