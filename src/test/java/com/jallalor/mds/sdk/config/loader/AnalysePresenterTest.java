/*
 * Tests AnalysePresenter running a StepSequence and reporting to an IActiveResult view, with
 * results arriving after the call returns. A recording View captures dialog and quit callbacks.
 * Recorder steps log their names and return a fixed code. sequence() keys the steps 1..n in a
 * TreeMap so they keep argument order. Each test polls with waitFor, which idles the Robolectric
 * main looper so posted callbacks reach the view. The cases are: a dialog step pausing until
 * addRequest supplies the answer, a step returning -2 ending the run with that code, stop()
 * cancelling while a dialog waits, and apply() refusing to run without a function.
 */
package com.jallalor.mds.sdk.config.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.dialog.DialogTask;
import com.jallalor.mds.sdk.dialog.StepHandler;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.protocol.ProcessStep;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalysePresenterTest {

    /** 记录界面收到的回调 */
    static class View implements IActiveResult {
        /**
         * Holds every UiShowData passed to showDialogMsg; tests wait on it to know the dialog step
         * has been reached.
         */
        final List<UiShowData> dialogs = new ArrayList<>();
        /**
         * Holds each code passed to notiyQuitResult; tests treat an entry here as the end of a
         * function run.
         */
        final List<Integer> quits = new ArrayList<>();
        /**
         * Callbacks the tests don't observe do nothing, and the two getters return null.
         */
        public Activity getActivity() { return null; }
        public AppPreferences getSharedFileUtils() { return null; }
        public void loginAgain() { }
        public void showDialogMsg(UiShowData d, int option) { dialogs.add(d); }
        public void closeDialogMsg(Message msg) { }
        public void showListMsg(UiShowData d) { }
        public void showUIMsg(UiShowData d) { }
        public void updateUIMsg(UiShowData d) { }
        public void updateControlState(UiShowData d) { }
        public void getUiShowDataText(UiShowData d) { }
        public void notifyActiveResult(UiShowData d) { }
        public void callBeginReadDs(UiShowData d) { }
        public void callEndReadDs(UiShowData d) { }
        public void notiyQuitResult(int result) { quits.add(result); }
    }

    /** 记录运行顺序并返回给定结果的步骤 */
    static class Recorder implements StepHandler {
        final List<String> log;
        final String name;
        final int ret;
        Recorder(List<String> log, String name, int ret) { this.log = log; this.name = name; this.ret = ret; }
        /**
         * Handler, step and context are ignored; appending name lets tests assert which steps ran
         * and in what order, and ret is the result the presenter receives.
         */
        public int process(Handler h, ProcessStep step, Context ctx) { log.add(name); return ret; }
    }

    /**
     * Keys start at 1 and TreeMap keeps them ascending, so sequence(a, ask, b) gives 1→a, 2→ask,
     * 3→b.
     */
    private static StepSequence sequence(StepHandler... steps) {
        TreeMap<Integer, StepHandler> map = new TreeMap<>();
        for (int i = 0; i < steps.length; i++) {
            map.put(i + 1, steps[i]);
        }
        StepSequence s = new StepSequence();
        s.setStepMap(map);
        return s;
    }

    /**
     * Tries up to 6000 times, sleeping 10 ms each, about a minute, until list gains an entry,
     * idling the main looper each pass so posted messages run. It returns quietly on timeout and
     * leaves the failure to the assertions that follow.
     */
    private static void waitFor(View view, List<?> list) throws InterruptedException {
        for (int i = 0; i < 6000 && list.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void dialogStepWaitsForTheAnswerThenTheFunctionRunsToItsEnd() throws Exception {
        List<String> log = new ArrayList<>();
        DialogTask ask = new DialogTask();
        ask.setType(1);
        ask.setStepLabel("ask");
        ask.setTitle("continue?");
        View view = new View();
        AnalysePresenter presenter = AnalysePresenter.newInstance();
        presenter.attach(view);
        // Only step a may run before the dialog step holds the sequence; b must wait for the
        // answer.
        presenter.setFunction(sequence(new Recorder(log, "a", 0), ask, new Recorder(log, "b", 0)));
        // apply returns true here because a function was set first; nothingRunsWithoutAFunction
        // covers the false case.
        assertTrue(presenter.apply());

        waitFor(view, view.dialogs);
        assertEquals(1, view.dialogs.size());
        assertEquals("ask", view.dialogs.get(0).getLabel());
        // Busy stays true while the dialog is open, and a log size of 1 shows b has not run yet.
        assertTrue(presenter.isBusy());
        assertEquals(1, log.size());

        // The answer matches the open dialog by type 1 and label "ask", and addRequest lets the
        // sequence go on to b.
        DiagnosisRequest answer = new DiagnosisRequest();
        answer.setType(1);
        answer.setLabel("ask");
        Vector<String> yes = new Vector<>();
        yes.add("YES");
        answer.setValues(yes);
        presenter.addRequest(answer);

        waitFor(view, view.quits);
        assertEquals("[a, b]", log.toString());
        // Running every step reports quit code 16 and clears the busy flag.
        assertEquals("[16]", view.quits.toString());
        assertTrue(!presenter.isBusy());
    }

    @Test
    public void aFailedStepEndsTheFunctionWithItsCode() throws Exception {
        List<String> log = new ArrayList<>();
        View view = new View();
        AnalysePresenter presenter = AnalysePresenter.newInstance();
        presenter.attach(view);
        // startFunction starts at once, without a separate apply; "call" returns -2, so b never
        // runs and -2 becomes the quit code.
        presenter.startFunction(sequence(new Recorder(log, "a", 0), new Recorder(log, "call", -2), new Recorder(log, "b", 0)));

        waitFor(view, view.quits);
        assertEquals("[a, call]", log.toString());
        assertEquals("[-2]", view.quits.toString());
    }

    @Test
    public void stopCancelsAFunctionWaitingForTheUser() throws Exception {
        List<String> log = new ArrayList<>();
        DialogTask ask = new DialogTask();
        ask.setType(1);
        ask.setStepLabel("ask");
        View view = new View();
        AnalysePresenter presenter = AnalysePresenter.newInstance();
        presenter.attach(view);
        presenter.startFunction(sequence(ask, new Recorder(log, "after", 0)));
        waitFor(view, view.dialogs);

        // Stopping while the dialog waits must keep "after" from running, yet exactly one quit
        // callback still arrives.
        presenter.stop();
        waitFor(view, view.quits);
        assertEquals("[]", log.toString());
        assertEquals(1, view.quits.size());
    }

    @Test
    public void nothingRunsWithoutAFunction() {
        // A fresh presenter has no function set, so apply returns false.
        assertTrue(!AnalysePresenter.newInstance().apply());
    }
}
