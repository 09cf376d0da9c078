package start;

import com.evsazo.lwblibrary.bean.user.UserInfoCache;

import org.junit.After;
import org.junit.Before;

/** A test that runs as the stand-in's seed user: signed in before each test, signed out after it. */
public abstract class SignedIn {

    @Before
    public void signIn() {
        UserInfoCache.saveToken("tk-seed-user-1");
    }

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }
}
