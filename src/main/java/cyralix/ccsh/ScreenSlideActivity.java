/*
 * Pages through three PageFragment screens in a ViewPager, with previous and next actions in the
 * options menu. Each page change invalidates the menu, which makes onCreateOptionsMenu run again
 * and enable each action according to the current position. Selecting an action moves the pager
 * one page, and Up returns to MainActivity.
 */
package cyralix.ccsh;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cyralix.expensem.R;

public class ScreenSlideActivity extends FragmentActivity {

    private ViewPager pager;

    private PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Rebuilding the menu is what refreshes the enabled state of previous and next
                // after a swipe.
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_screen_slide, menu);
        // The next action is added in code with R.id.action_next, while action_previous must come
        // from the inflated menu resource, or findItem below returns null.
        MenuItem item = menu.add(0, R.id.action_next, 0, R.string.action_next);
        // Previous is disabled only on page 0 and next only on the last page: with 3 pages at
        // position 2, the check 2 < 2 fails, so next is disabled.
        menu.findItem(R.id.action_previous).setEnabled(pager.getCurrentItem() > 0);
        menu.findItem(R.id.action_next).setEnabled(pager.getCurrentItem() < pagerAdapter.getCount() - 1);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                NavUtils.navigateUpTo(this, new Intent(this, MainActivity.class));
                return true;
            }
            case R.id.action_next:{
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                return true;
            }
            case R.id.action_previous:{
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A simple pager adapter that represents 3 page fragments, in
     * sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position, so
            // each page gets a new instance built from its index.
            return PageFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // The fixed count of 3 is also what onCreateOptionsMenu uses to decide when next is
            // disabled.
            return 3;
        }
    }
}
