/*
 * Checks two rules of KurtAnimation: an animation is active from its start hour up to, but not
 * including, its end hour, and two animations built on the same sheet count as the same even when
 * their hour windows differ.
 */
package com.google.creativelabs.unpetitmonde;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.format.Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KurtAnimationTest {

    /**
     * Only the hour is set; the other fields keep the values a new Time gets.
     */
    private static Time at(int hour) {
        Time time = new Time();
        time.hour = hour;
        return time;
    }

    @Test
    public void aWindowTakesItsStartHourAndNotItsEndHour() {
        // With a window of 5 to 11, hours 4 and 11 fall outside it and hours 5 and 10 fall inside.
        KurtAnimation sunrise = new KurtAnimation("sunrise", R.drawable.sunrise, R.xml.sunrise, 5, 11);
        assertFalse(sunrise.shouldBeActive(at(4)));
        assertTrue(sunrise.shouldBeActive(at(5)));
        assertTrue(sunrise.shouldBeActive(at(10)));
        assertFalse(sunrise.shouldBeActive(at(11)));
    }

    @Test
    public void windowsOfOneSheetAreTheSameAnimation() {
        KurtAnimation earlyNight = new KurtAnimation("night", R.drawable.night, R.xml.night, 0, 5);
        assertTrue(earlyNight.isSame(new KurtAnimation("night", R.drawable.night, R.xml.night, 20, 24)));
        assertFalse(earlyNight.isSame(new KurtAnimation("noon", R.drawable.noon, R.xml.noon, 11, 16)));
        assertFalse(earlyNight.isSame(null));
    }
}
