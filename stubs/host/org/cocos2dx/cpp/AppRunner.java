/*
 * Stand-in for the device that installs one of the two apps: runs a class under Robolectric
 * against that app's own manifest and resources (made by aapt in the build folder).
 * The app is the system property "app" when set, else the app whose package holds the class.
 */
package org.cocos2dx.cpp;

import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        String app = System.getProperty("app",
                getTestClass().getName().startsWith("com.raldarix.HAHWVIP.") ? "HAHWVIP" : "HAHW");
        Properties properties = new Properties();
        properties.setProperty("android_merged_manifest",
                System.getProperty("app.basedir", ".") + "/src/main/" + app + "/AndroidManifest.xml");
        properties.setProperty("android_resource_apk", System.getProperty("app.build", "target") + "/" + app + ".ap_");
        properties.setProperty("android_custom_package", "com.raldarix." + app);
        return properties;
    }
}
