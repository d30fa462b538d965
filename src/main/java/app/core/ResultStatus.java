/*
 * Response whose parseResult sets result to 1 when the JSON has a "result" key, whatever its
 * value, and to 0 otherwise.
 */
package app.core;

import org.json.JSONObject;

public class ResultStatus extends ApiResponse {

    public int result = 0;

    public ResultStatus() {
    }

    @Override
    public void parseResult(JSONObject jsonResult) {
        result = jsonResult.has("result") ? 1 : 0;
    }

    public int getResult() {
        return result;
    }
}
