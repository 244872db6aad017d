/*
 * Checks the launcher under Robolectric with native graphics: the two buttons' text and
 * visibility, a PNG drawn from the shown window, and which screen each button starts.
 */
package com.zennedex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import com.zennedex.Activity.LoginActivty;
import com.zennedex.Activity.Login_signupmenu;
import com.zennedex.Activity.Signup_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/** The start (job 1): the launcher shows Sign up and Sign in; a picture of its window is saved to target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsSignUpAndSignIn() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // window has a size before it is drawn below.
        Login_signupmenu menu = Robolectric.buildActivity(Login_signupmenu.class).setup().get();
        Button signUp = menu.findViewById(R.id.menu_signup_button);
        Button signIn = menu.findViewById(R.id.menu_signin_button);
        assertEquals("Sign up", signUp.getText().toString());
        assertEquals(View.VISIBLE, signIn.getVisibility());

        View window = menu.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        signUp.performClick();
        // Flow.started reads the next started intent, and Robolectric removes it from the queue,
        // so the sign-in check below sees only the intent of its own click.
        assertEquals(Signup_activity.class.getName(), Flow.started(menu));
        signIn.performClick();
        assertEquals(LoginActivty.class.getName(), Flow.started(menu));
    }
}
