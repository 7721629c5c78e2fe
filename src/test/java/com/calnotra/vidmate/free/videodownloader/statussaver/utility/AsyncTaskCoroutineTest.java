/*
 * Checks that AsyncTaskCoroutine runs onPreExecute and onPostExecute on the calling main thread
 * and doInBackground on another thread, in that order, and passes the background result on.
 */
package com.calnotra.vidmate.free.videodownloader.statussaver.utility;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskCoroutineTest {

    @Test
    public void runsStepsInOrderOnTheirThreads() throws Exception {
        Thread main = Thread.currentThread();
        // A Vector, because the background thread and the main thread both append to it.
        Vector<String> steps = new Vector<>();
        new AsyncTaskCoroutine<String, Integer>() {
            @Override
            public void onPreExecute() {
                steps.add("pre " + (Thread.currentThread() == main));
            }

            @Override
            public Integer doInBackground(String... input) {
                steps.add("background " + (Thread.currentThread() == main));
                // For the input "four" the result is 4, which then shows up in the post step.
                return input[0].length();
            }

            @Override
            public void onPostExecute(Integer result) {
                steps.add("post " + (Thread.currentThread() == main) + " " + result);
            }
        }.execute("four");
        // Pumps the main looper so the posted result step can run, stopping after three steps or
        // 500 rounds of about 10 ms.
        for (int tries = 0; steps.size() < 3 && tries < 500; tries++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[pre true, background false, post true 4]", steps.toString());
    }
}
