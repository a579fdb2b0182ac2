/*
 * Tests the FaxMain history table opened from the menu's third tile: row 1 onward hold faxes as
 * date, offering, name and status, and failed sends are shown in red. open waits for the table to
 * have the expected rows plus its header row at index 0.
 */
package prinovan.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static prinovan.others.GoodsJoinInfoMainTest.cell;

import android.widget.TableLayout;

import org.junit.Test;

import prinovan.AppTest;
import prinovan.agencyManager.R;

public class FaxMainTest extends AppTest {

	private static final int T = R.id.tbl_fax_main_list;

	private static FaxMain open(String id, String pw, int rows) {
		FaxMain f = MenuActivityTest.open(MenuActivityTest.menu(id, pw), R.id.img_others_main_menu_03, FaxMain.class);
		// Rows are added in the background, so the wait ends at rows + 1 children, e.g. 3 faxes
		// give 4.
		idleUntil(() -> ((TableLayout) f.findViewById(T)).getChildCount() == rows + 1);
		return f;
	}

	@Test
	public void tableShowsTheFaxesWithFailedOnesInRed() {
		FaxMain f = open(ID, PW, 3);
		String[] first = {"2024.05.02", "1004", "변학도", "전송실패"};
		for (int col = 0; col < 4; col++) assertEquals(first[col], cell(f, T, 1, col).getText().toString());
		int red = f.getResources().getColor(R.color.clr_red);
		// Only the failed status in row 1 is red; row 2's status uses another color.
		assertEquals(red, cell(f, T, 1, 3).getCurrentTextColor());
		assertNotEquals(red, cell(f, T, 2, 3).getCurrentTextColor());
	}

	@Test
	public void noFaxesShowsNoHistory() {
		// An account with no faxes gets a single row holding the empty message.
		FaxMain f = open("agent02", "pass5678", 1);
		assertEquals("내역이 없습니다", cell(f, T, 1, 0).getText().toString());
	}
}
