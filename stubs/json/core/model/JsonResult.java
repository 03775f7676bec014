// Stand-in for json.core.model.JsonResult (the JSON object a result SDK hands back): a fastjson JSONObject.
package json.core.model;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class JsonResult extends JSONObject {
    public JsonResult() {
    }

    public JsonResult(Map<String, Object> map) {
        super(map);
    }
}
