package mellalia.maalgaadicustomerapp.Utils;

import com.google.gson.Gson;

/**
 * Deep copies a model by a Gson round trip, so the copy shares no objects with the original.
 */
public class ObjectCloner {

    public static Object deepCopy(Object oldObj) {
        Gson gson = new Gson();
        // Uses the runtime class, so a subclass copies as itself. Fields Gson skips come back with
        // default values.
        return gson.fromJson(gson.toJson(oldObj), oldObj.getClass());
    }
}
