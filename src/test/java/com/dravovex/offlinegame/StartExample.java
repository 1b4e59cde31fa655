package com.dravovex.offlinegame;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovex.offlinegame.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's start command: the app in its host, Robolectric, from the launcher to the home
 * screen, printing the group titles and the names on their tiles. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class StartExample {

    @Test
    public void start() {
        MainActivity home = Host.startApp().get();
        RecyclerView groups = home.findViewById(R.id.group_rv);
        for (int i = 0; i < groups.getChildCount(); i++) {
            View row = groups.getChildAt(i);
            if (row.findViewById(R.id.list_cl).getVisibility() == View.VISIBLE) {
                System.out.println("== " + ((TextView) row.findViewById(R.id.title_tv)).getText());
                System.out.println("   " + Host.names(row.findViewById(R.id.list_rv)));
            }
        }
    }
}
