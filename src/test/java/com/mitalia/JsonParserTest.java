/*
 * One test covering getString's three cases: a null object, a present key with a numeric value,
 * and a missing key.
 */
package com.mitalia;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void replyThatIsNotJsonOrLacksTheKeyGivesEmpty() throws Exception {
        assertEquals("", JsonParser.getString(null, "respCode"));
        JSONObject reply = new JSONObject("{\"respCode\":200,\"respMsg\":\"ok\"}");
        // respCode is a JSON number here, yet getString returns its text.
        assertEquals("200", JsonParser.getString(reply, "respCode"));
        assertEquals("", JsonParser.getString(reply, "vivoOrder"));
    }
}
