package tr.com.cyriro.dodtruck;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import tr.com.cyriro.dodtruck.scenes.main.MainActivity;

/**
 * Starts the app with Robolectric as its Android host; not a test, so `mvn test` leaves it out.
 * The README's start command runs it: it launches MainActivity as Android does, prints what the
 * home screen shows and asked its WebView to load, and writes a picture of the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMainActivity {

  @Test
  public void start() throws IOException {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(getMainLooper()).idle();

    TextView title = activity.findViewById(R.id.toolbarTitle);
    ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webView));
    System.out.println("Toolbar title: " + title.getText());
    System.out.println("Home screen URL: " + webView.getLastLoadedUrl());
    System.out.println("Headers: " + webView.getLastAdditionalHttpHeaders());

    View window = activity.getWindow().getDecorView();
    Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(picture));
    File file = new File("target/main-activity.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Picture of the window: " + file.getAbsolutePath());
  }
}
