/*
 * Checks how ResultFunc.apply unwraps a Result. Status 1 with data returns the data. Status 0
 * throws ResultResponseException carrying the status and message, even when data is present.
 * Status 1 with null data throws ResultNullException. Plain JUnit, with no Robolectric runner.
 */
package com.dorrorel.lib.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorrorel.lib.rx.data.Result;
import com.dorrorel.lib.rx.exception.ResultNullException;
import com.dorrorel.lib.rx.exception.ResultResponseException;

import org.junit.Test;

public class ResultFuncTest {

    /**
     * Builds a Result with the given status, message and data through its setters.
     */
    private static Result<String> result(int status, String msg, String data) {
        Result<String> result = new Result<>();
        result.setStatus(status);
        result.setMessage(msg);
        result.setResult(data);
        return result;
    }

    @Test
    public void successfulResultGivesItsData() throws Exception {
        assertEquals("data", new ResultFunc<String>().apply(result(1, null, "data")));
    }

    @Test
    public void failedResultThrowsWithStatusAndMessage() throws Exception {
        try {
            // Data is present yet the call must still throw, so the status decides before the data
            // is looked at.
            new ResultFunc<String>().apply(result(0, "登录已过期", "ignored"));
            // Reached only if apply returned normally.
            fail();
        } catch (ResultResponseException e) {
            assertEquals(0, e.getCode());
            assertEquals("登录已过期", e.getMessage());
        }
    }

    @Test(expected = ResultNullException.class)
    public void successfulResultWithoutDataThrows() throws Exception {
        new ResultFunc<String>().apply(result(1, "ok", null));
    }
}
