/*
 * Collects metrics key/value pairs in a JSON object seeded from the app's own AndroidManifest.xml,
 * parsed when the default constructor runs. Later put calls add or overwrite entries keyed by enum
 * constant name.
 */
package tv.belsario.metrics;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;

import com.adobe.marketing.mobile.services.Log;
import com.adobe.marketing.mobile.services.internal.context.App;
import com.google.android.gms.cast.zzaw;

import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.utils.Logger;

public final class MetricsProperties {

    private static final String TAG = "MetricsProperties";

    /**
     * Left null by the int constructor, so it must be assigned before put is called.
     */
    public JSONObject properties;

    public MetricsProperties() {
        properties = createDefaultStaticAttributes();
    }

    /**
     * A repeated key replaces the earlier value; a JSONException is logged rather than thrown.
     */
    public void put(MetricsProperties$Key key, Object value) {
        try {
            properties.put(key.toString(), value);
        } catch (JSONException e) {
            Logger.log(TAG, "Error appending metrics property", 5, e);
        }
    }

    // Leaves properties unset.
    public MetricsProperties(int ignored) {
    }

    private JSONObject createDefaultStaticAttributes() {
        // Declared outside the try so the finally block can close it whether parsing succeeds or
        // fails.
        XmlResourceParser manifestParser = null;
        try {
            Context applicationContext = App.INSTANCE.getApplicationContext();
            if (applicationContext != null) {
                Context otherContext =
                        applicationContext.createPackageContext(applicationContext.getPackageName(), 0);
                AssetManager assetManager = otherContext.getAssets();
                // File name of AndroidManifest.xml is static and managed by Android framework
                manifestParser = assetManager.openXmlResourceParser("AndroidManifest.xml");
                // Skip to root XML element
                manifestParser.next();
                return zzaw.convertXMLToJSON(manifestParser);
            }
        } catch (Exception e) {
            Log.debug("Assurance", "Failed to create parse %s file. Error: %s", "AndroidManifest.xml", e.getMessage());
        } finally {
            if (manifestParser != null) {
                manifestParser.close();
            }
        }
        // Reached when there is no application context or parsing throws, so callers get an empty
        // object rather than null.
        return new JSONObject();
    }
}
