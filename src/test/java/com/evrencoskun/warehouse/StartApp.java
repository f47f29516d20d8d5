package com.evrencoskun.warehouse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * The start command (see README): runs the launcher MainActivity under Robolectric against the local
 * demo database (made from src/main/sql when missing) and saves what it shows, and the screen it opens
 * next (the login), as target/start-main.png and target/start-next.png.
 * Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {
    static final String DEMO_DB = "for_test";

    @Test
    public void start() throws Exception {
        ensureDemoDatabase();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(3000);
        save(main, "target/start-main.png");
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null) {
            Activity shown = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle(1000);
            save(shown, "target/start-next.png");
        }
    }

    /** Makes the demo database and its user (App.DEMO_DB_USER) when the database is missing. */
    static void ensureDemoDatabase() throws Exception {
        try (Connection c = DriverManager.getConnection(TestDb.SERVER + "?useSSL=false&allowPublicKeyRetrieval=true", "root", "");
             Statement st = c.createStatement()) {
            ResultSet rs = st.executeQuery("SHOW DATABASES LIKE '" + DEMO_DB + "'");
            if (!rs.next()) TestDb.create(DEMO_DB);
            st.execute("CREATE USER IF NOT EXISTS 'ftest'@'%' IDENTIFIED BY 'DEMO_DB_PASSWORD'");
            st.execute("GRANT ALL ON `" + DEMO_DB + "`.* TO 'ftest'@'%'");
        }
    }

    /** Lets the background tasks finish and the main looper run what they post. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static void save(Activity activity, String file) throws Exception {
        View v = activity.getWindow().getDecorView().getRootView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        new File(file).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file);
    }
}
