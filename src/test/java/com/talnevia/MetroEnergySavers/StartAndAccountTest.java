package com.talnevia.MetroEnergySavers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Jobs 1-11 of JOBS.md: start and account. */
@RunWith(AppTestRunner.class)
public class StartAndAccountTest {
    private Login login;

    @Before
    public void startFromTheLauncher() throws Exception {
        login = Host.login();
    }

    /** Job 1: Login shows styled by loginsettings; the template answer is stored. */
    @Test
    public void startShowsLoginStyledByTheOutletAndStoresTheTemplate() throws Exception {
        assertEquals("Log in", ((Button) login.findViewById(R.id.login)).getText().toString());
        assertEquals("7", Host.select("select * from dnm_outlet_template").get(0).get(2));
        assertEquals("http://appserver.example/", Host.select("select website from storeInformation").get(0).get(0));
        assertEquals("17", Host.select("select count(*) from dashboard_table where activeStatus=1").get(0).get(0));
        assertEquals("7", new CommonUtilities().getTemplateInfo(login).get(1));
    }

    /** Job 2: the demo member logs in; HomeScreen opens with the rows of homemultilinkandvideo. */
    @Test
    public void memberLogsInToTheHomeScreen() throws Exception {
        Host.logIn(login, "dana@appserver.example", "dana1234");
        HomeScreen home = (HomeScreen) Host.next();
        ListView rows = home.findViewById(R.id.homescreen_list);
        Host.waitFor("the home rows", () -> rows.getAdapter() != null);
        assertEquals(32, rows.getAdapter().getCount());
        assertTrue(Prefs.getBoolean(login, "IS_LOGIN", false));
        assertEquals("dana@appserver.example", new CommonUtilities().getUserProfileInfo(login).get(5));
    }

    /** Job 2: an empty field and a wrong password are refused with their messages. */
    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
        Host.logIn(login, "dana@appserver.example", "");
        assertEquals(login.getString(R.string.fillrequiredfield), Host.alertText());
        Host.logIn(login, "dana@appserver.example", "wrong");
        Host.waitFor("the refusal", () -> Host.alertText().equals("Please enter correct password"));
    }
}
