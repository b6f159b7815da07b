/*
 * Reflects over each id table's static fields and looks up each name in the packaged resources
 * under the matching type. Every name that exists there must carry the same int as the table.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sellatra.ui.MainLayoutIds;

/** The id tables and the packaged resources agree on every resource that both hold. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTablesTest {

    @Test
    public void everyPackagedTableEntryHasTheTablesId() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Class<?>[] tables = { Ids.class, Strings.class, Drawables.class, Layouts.class, Dimens.class, MainLayoutIds.class };
        // Types pair with tables by index, so both arrays must change together. MainLayoutIds is
        // checked as layouts.
        String[] types = { "id", "string", "drawable", "layout", "dimen", "layout" };
        int packaged = 0;
        for (int t = 0; t < tables.length; ++t) {
            for (Field field : tables[t].getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                int id = res.getIdentifier(field.getName(), types[t], "jp.co.mellabex.zenbrushfree");
                // Id 0 means there is no such packaged resource, and the field is skipped instead
                // of failing.
                if (id != 0) {
                    assertEquals(types[t] + "/" + field.getName(), field.getInt(null), id);
                    ++packaged;
                }
            }
        }
        // Requiring more than 200 matches stops the test from passing with nothing compared, for
        // example if the package name no longer matches.
        assertTrue(packaged > 200);
    }
}
