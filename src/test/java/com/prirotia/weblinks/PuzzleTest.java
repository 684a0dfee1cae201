/*
 * Drives the twelve-piece picture puzzle activity SwapImageDrawMap under Robolectric. loadPuzzle
 * builds the activity and waits until the last slice has its image. It then indexes the twelve
 * piece ImageViews and twelve box ViewGroups by their String tags, so a piece and the box it
 * belongs in share one name from NAMES. A drop is simulated by building a DragEvent through
 * reflection and delivering it to the box's own drag handler; every container then gets
 * ACTION_DRAG_ENDED and the main looper is idled. Tests read the activity's count, remainingTime
 * and startTime fields and the shown clock text to check scoring, winning, pausing and time
 * formatting.
 */
package com.prirotia.weblinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.web.StubWebServer;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
    /**
     * Tag names shared by each piece and its right box; piecesRight and the win test pair a piece
     * with a box by equal name.
     */
    static final String[] NAMES = {"ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE", "TEN",
        "ELEVEN", "TWELVE"};
    /**
     * Both maps are filled in loadPuzzle from image1..image12 and drawlayout1..drawlayout12 and
     * keyed by tag, so lookups follow the tags, not the view numbers; a repeated tag would
     * overwrite an entry and leave fewer than twelve.
     */
    SwapImageDrawMap puzzle;
    final Map<String, ImageView> pieces = new HashMap<>();
    final Map<String, ViewGroup> boxes = new HashMap<>();

    @Before
    public void loadPuzzle() {
        Web.start();
        puzzle = Robolectric.buildActivity(SwapImageDrawMap.class).setup().get();
        // Waiting for image12's drawable means the slices have loaded before any test indexes or
        // drags the pieces.
        Web.waitFor(() -> ((ImageView) puzzle.findViewById(R.id.image12)).getDrawable() != null);
        for (int i = 1; i <= 12; i++) {
            ImageView piece = puzzle.findViewById(id("image" + i));
            pieces.put((String) piece.getTag(), piece);
            ViewGroup box = puzzle.findViewById(id("drawlayout" + i));
            boxes.put((String) box.getTag(), box);
        }
    }

    private static int id(String name) {
        // Looks up a generated R.id constant by field name, so loops can build names such as
        // image7 or ll3.
        return ReflectionHelpers.getStaticField(R.id.class, name);
    }

    private void click(int id) {
        puzzle.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, such as timer updates and sounds,
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * DragEvent has no public constructor, so this picks the declared obtain overload with the
     * most parameters and fills its arguments by type. The first int gets the action and any later
     * int gets 0; every float is 0; every boolean is true only for ACTION_DROP; every Object
     * parameter gets the dragged piece. Arguments of any other type stay null, so
     * ACTION_DRAG_ENDED with a null piece carries no object at all.
     */
    private static DragEvent dragEvent(int action, Object piece) throws Exception {
        Method obtain = null;
        for (Method m : DragEvent.class.getDeclaredMethods()) {
            if (m.getName().equals("obtain") && (obtain == null || m.getParameterCount() > obtain.getParameterCount())) {
                obtain = m;
            }
        }
        Class<?>[] types = obtain.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean actionSet = false;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                // Only the first int parameter receives the action; actionSet turns every later
                // int into 0.
                args[i] = actionSet ? 0 : action;
                actionSet = true;
            } else if (types[i] == float.class) {
                args[i] = 0f;
            } else if (types[i] == boolean.class) {
                args[i] = action == DragEvent.ACTION_DROP;
            } else if (types[i] == Object.class) {
                args[i] = piece;
            }
        }
        // The obtain overloads need not be public, so access is opened before invoke; the null
        // receiver works only because obtain is static.
        obtain.setAccessible(true);
        return (DragEvent) obtain.invoke(null, args);
    }

    /** Drags a piece onto a box through the app's own drag listeners, as the system delivers it. */
    private void drag(String piece, String box) throws Exception {
        // Calls View's non-public callDragEventHandler on the target box, so the drop goes through
        // the drag listener that the app set on that box.
        ReflectionHelpers.callInstanceMethod(View.class, boxes.get(box), "callDragEventHandler",
                ReflectionHelpers.ClassParameter.from(DragEvent.class, dragEvent(DragEvent.ACTION_DROP, pieces.get(piece))));
        // After the drop, every drawlayout and ll view gets ACTION_DRAG_ENDED, so any listener
        // that tracks the drag can clear its state before the next drag starts.
        for (int i = 1; i <= 12; i++) {
            for (String target : new String[] {"drawlayout" + i, "ll" + i}) {
                ReflectionHelpers.callInstanceMethod(View.class, puzzle.findViewById(id(target)), "callDragEventHandler",
                        ReflectionHelpers.ClassParameter.from(DragEvent.class, dragEvent(DragEvent.ACTION_DRAG_ENDED, null)));
            }
        }
        // Lets the count update, the sounds and any win dialog that the listeners posted take
        // effect before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String time() {
        return ((TextView) puzzle.findViewById(R.id.count_down_time)).getText().toString();
    }

    private int seconds() {
        // Keeps only the number before " sec": for "1 hrs, 5 min, 7 sec" the greedy ".* " stops
        // before 7, which gives 7. Text without that pattern stays unchanged, and parseInt then
        // throws NumberFormatException.
        return Integer.parseInt(time().replaceAll(".* (\\d+) sec", "$1"));
    }

    /** The pieces that really sit in their own boxes. */
    private int piecesRight() {
        // A box counts only when its first child is the very same piece object that bears its
        // name; this is an identity check, not equals.
        int right = 0;
        for (String name : NAMES) {
            right += boxes.get(name).getChildAt(0) == pieces.get(name) ? 1 : 0;
        }
        return right;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the dialog's text
    @Config(qualifiers = "w360dp-h760dp")
    public void piecesDroppedIntoTheirBoxesWinTheGame() throws Exception {
        // Every one of the twelve slice images must have been requested from the server while the
        // puzzle loaded.
        for (int i = 1; i <= 12; i++) {
            assertTrue(StubWebServer.received().contains("GET images.example/EthiopianMapImages/slice" + i + ".png"));
        }
        assertEquals(12, pieces.size());
        // The containers stay disabled until Start is pressed, so no drop can score before the
        // game begins.
        assertFalse(puzzle.findViewById(R.id.ll1).isEnabled());
        click(R.id.startButton);
        assertTrue(puzzle.findViewById(R.id.ll1).isEnabled());
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.instructorView).getVisibility());
        // The SoundPool is read by reflection from the activity's sounds field so the shadow can
        // report which resources were played.
        SoundPool sounds = ReflectionHelpers.getField(puzzle, "sounds");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.touch));
        // The clock must have ticked at least once before the game is won, so the win message
        // carries a real time.
        Web.waitFor(() -> seconds() >= 1);

        for (String name : NAMES) {
            drag(name, name);
        }
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.drop));
        assertEquals("You WON!", ShadowToast.getTextOfLatestToast());
        Dialog won = ShadowDialog.getLatestDialog();
        assertTrue(won.isShowing());
        TextView text = won.findViewById(R.id.declarWin);
        // The expected text uses the clock text as read now, so the dialog must show the time that
        // is still on screen.
        assertEquals("Congra! You Won. \n Your time is \n" + time(), text.getText().toString());
        // every line of it shows: the view holds the text's height and nothing clips the view
        assertTrue(text.getLayout().getHeight() + text.getTotalPaddingTop() + text.getTotalPaddingBottom() <= text.getHeight());
        Rect shown = new Rect();
        assertTrue(text.getGlobalVisibleRect(shown));
        assertEquals(text.getHeight(), shown.height());
        // Once the game is won, Start stays disabled.
        assertFalse(puzzle.findViewById(R.id.startButton).isEnabled());
        for (String name : NAMES) {
            assertTrue(boxes.get(name).getChildAt(0) == pieces.get(name));
        }
    }

    @Test
    public void aSwapCanPutBothPiecesRight() throws Exception {
        click(R.id.startButton);
        drag("ONE", "TWO");
        drag("TWO", "ONE");
        assertEquals(0, puzzle.count);
        // The test expects the two previous drags to leave ONE and TWO in each other's boxes, so
        // dropping ONE on its own box sends both home and count becomes 2.
        drag("ONE", "ONE");
        assertEquals(pieces.get("TWO"), boxes.get("TWO").getChildAt(0));
        assertEquals(2, puzzle.count);
        // swapping the two right pieces puts both out of place
        drag("ONE", "TWO");
        // piecesRight checks all twelve boxes, so no piece anywhere may still count as right.
        assertEquals(0, piecesRight());
        assertEquals(0, puzzle.count);
    }

    @Test
    public void movingARightPieceOutLosesIt() throws Exception {
        click(R.id.startButton);
        drag("ONE", "ONE");
        // count tracks the pieces that sit in their own boxes, so it is one once ONE lands home.
        assertEquals(1, puzzle.count);
        drag("ONE", "ONE"); // back on its own box: still one
        assertEquals(1, puzzle.count);
        // Moving a right piece out to another box must take its point away again.
        drag("ONE", "THREE");
        assertEquals(0, puzzle.count);
    }

    @Test
    public void pauseAndResumeKeepTheElapsedTime() throws Exception {
        click(R.id.startButton);
        click(R.id.startButton); // a second Start keeps one timer running
        // Letting 2.1 s pass before the pause leaves at least 2 whole seconds in remainingTime.
        Web.runFor(2100);
        click(R.id.pauseButton);
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.resumeButton).getVisibility());
        // remainingTime is in nanoseconds; integer division truncates, so 2.1e9 ns gives 2.
        final long kept = puzzle.remainingTime / 1000000000L;
        assertTrue(kept >= 2);
        // The first 100 ms lets any tick that was already posted land, so the text compared after
        // the paused 3 s is the paused one.
        Web.runFor(100);
        String shown = time();
        Web.runFor(3000); // paused: not counted, nor shown
        assertEquals(shown, time());
        click(R.id.resumeButton);
        // After resuming, the seconds continue from kept; the upper bound of kept + 2 would fail
        // if the paused 3 s had been counted.
        Web.waitFor(() -> seconds() > kept);
        assertTrue(time(), seconds() <= kept + 2);
    }

    @Test
    public void theTimeOverAnHourShowsTheMinutesPastTheHour() {
        click(R.id.startButton);
        // Shifting startTime back lets the next tick show an hour-long game without waiting; only
        // the hour and minute prefix is checked because the seconds keep moving.
        puzzle.startTime = System.nanoTime() - TimeUnit.SECONDS.toNanos(3907); // 1 h 5 min 7 s ago
        Web.waitFor(() -> time().startsWith("1 hrs, 5 min, "));
    }

    @Test
    public void manualShowsTheHelpAndShuffleDealsAgain() {
        click(R.id.manualButton);
        TextView help = ShadowDialog.getLatestDialog().findViewById(R.id.declarWin);
        // The help text appears in the same declarWin view that the win dialog uses.
        assertTrue(help.getText().toString().startsWith("The puzzle as simple as it is in order to start playing"));

        // A reshuffle must keep twelve distinct tags, each piece must still hold an image, and
        // count must start over at 0.
        click(R.id.reshufleButton);
        java.util.Set<Object> tags = new java.util.HashSet<>();
        for (int i = 1; i <= 12; i++) {
            ImageView piece = puzzle.findViewById(id("image" + i));
            tags.add(piece.getTag());
            assertTrue(piece.getDrawable() != null);
        }
        assertEquals(12, tags.size());
        assertEquals(0, puzzle.count);
    }

    @Test
    public void exitAndBackClose() {
        click(R.id.exitButton);
        assertTrue(puzzle.isFinishing());
        // A fresh activity is built because the first one is already finishing.
        SwapImageDrawMap other = Robolectric.buildActivity(SwapImageDrawMap.class).setup().get();
        other.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }
}
