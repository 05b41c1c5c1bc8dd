/*
 * Exercises the DBAdapter singleton against its bundled schema, driving it only through
 * selectRecordsFromDBList, the raw-SQL entry point the screens also use, and reading each row back
 * as a list of strings. Each test opens the adapter through open() and closes it at its end; the
 * second test also runs upgradeDatabase and checks the table contents and the stored version
 * afterwards.
 */
package com.talnevia.MetroEnergySavers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(AppTestRunner.class)
public class DBAdapterTest {
    /**
     * createDataBase runs before openDataBase so that a database file exists to be opened.
     */
    private DBAdapter open() throws Exception {
        DBAdapter db = DBAdapter.getDBAdapterInstance(RuntimeEnvironment.getApplication());
        db.createDataBase();
        db.openDataBase();
        return db;
    }

    /** The screens write through selectRecordsFromDBList, read `select *` by column index and count as text. */
    @Test
    public void schemaTakesTheScreensStatements() throws Exception {
        DBAdapter db = open();
        // The values are positional, so this insert depends on the table's exact column order; the
        // indexes 2 and 4 read below are its third and fifth values.
        db.selectRecordsFromDBList("insert into dnm_outlet_template values ('7','1','7','Metro','logo.png','1',null,"
                + "'bg.png','#111111','#222222','#333333','#444444','#555555','#666666','#777777','#888888','#999999','#000000')", null);
        db.selectRecordsFromDBList("insert into notification (nId, notificationName) values (3, 'n')", null);
        ArrayList<ArrayList<String>> template = db.selectRecordsFromDBList("select * from dnm_outlet_template", null);
        assertEquals("7", template.get(0).get(2));
        assertEquals("logo.png", template.get(0).get(4));
        // The left join keeps notification rows with no ReadNotification match, and "p_id is null"
        // picks only those, so the one inserted notification counts as unread and the count comes
        // back as the text "1".
        String unread = db.selectRecordsFromDBList("SELECT count(*) FROM notification left join ReadNotification "
                + "on nId=p_id where p_id is null", null).get(0).get(0);
        assertEquals("1", unread);
        db.close();
    }

    /** Login runs step 5 on a version-7 database after clearing the template: the template comes anew. */
    @Test
    public void upgradeFromVersionSevenRebuildsTheTemplate() throws Exception {
        DBAdapter db = open();
        db.selectRecordsFromDBList("insert into dnm_outlet_template (tempId) values ('4')", null);
        // The stored version is set to '7' so that upgradeDatabase("5") starts from it; afterwards
        // the template row inserted above must be gone and the version must read "8".
        db.selectRecordsFromDBList("update version set version = '7'", null);
        db.upgradeDatabase("5");
        assertEquals(0, db.selectRecordsFromDBList("select * from dnm_outlet_template", null).size());
        assertEquals("8", db.selectRecordsFromDBList("select * from version", null).get(0).get(0));
        db.close();
    }
}
