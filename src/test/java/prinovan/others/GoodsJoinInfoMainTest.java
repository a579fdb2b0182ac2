/*
 * Tests the GoodsJoinInfoMain table of subscribed goods opened from the menu's second tile. It
 * checks the name, a two-line period and a comma-grouped price, and that goods in service are
 * drawn in fake bold. The cell helper is shared with FaxMainTest.
 */
package prinovan.others;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Paint;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;

import prinovan.AppTest;
import prinovan.agencyManager.R;

public class GoodsJoinInfoMainTest extends AppTest {

	static TextView cell(Activity a, int table, int row, int col) {
		// Row 0 is the header, so data starts at row 1; a row index past the end would make the
		// cast fail.
		return (TextView) ((TableRow) ((TableLayout) a.findViewById(table)).getChildAt(row)).getChildAt(col);
	}

	private static GoodsJoinInfoMain open(String id, String pw, int rows) {
		GoodsJoinInfoMain g = MenuActivityTest.open(MenuActivityTest.menu(id, pw), R.id.img_others_main_menu_02, GoodsJoinInfoMain.class);
		// Waits for the data rows plus the header row to be added.
		idleUntil(() -> ((TableLayout) g.findViewById(R.id.tbl_goodsjoininfo_main_list)).getChildCount() == rows + 1);
		return g;
	}

	@Test
	public void tableShowsTheGoodsWithThoseInServiceInBold() {
		GoodsJoinInfoMain g = open(ID, PW, 3);
		// The period puts its start and end on two lines, and prices are grouped by thousands,
		// e.g. 330,000.
		String[] first = {"네이버 홍보확인", "2024.01.01\n~2024.12.31", "330,000"};
		for (int col = 0; col < 3; col++) {
			assertEquals(first[col], cell(g, R.id.tbl_goodsjoininfo_main_list, 1, col).getText().toString());
			// Row 1 is in service and bold in every column, while row 3 is not bold in any.
			assertEquals(Paint.FAKE_BOLD_TEXT_FLAG, cell(g, R.id.tbl_goodsjoininfo_main_list, 1, col).getPaintFlags() & Paint.FAKE_BOLD_TEXT_FLAG);
			assertEquals(0, cell(g, R.id.tbl_goodsjoininfo_main_list, 3, col).getPaintFlags() & Paint.FAKE_BOLD_TEXT_FLAG);
		}
		assertEquals("55,000", cell(g, R.id.tbl_goodsjoininfo_main_list, 3, 2).getText().toString());
	}

	@Test
	public void noGoodsShowsNoHistory() {
		GoodsJoinInfoMain g = open("agent02", "pass5678", 1);
		// An account with no goods shows only the empty message in row 1.
		assertEquals("내역이 없습니다", cell(g, R.id.tbl_goodsjoininfo_main_list, 1, 0).getText().toString());
	}
}
