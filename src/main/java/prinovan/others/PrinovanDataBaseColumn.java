package prinovan.others;

import android.provider.BaseColumns;

// DB 테이블 컬럼 정의 클래스
public final class PrinovanDataBaseColumn {

	// 기본 생성자(생성 불가 클래스 처리)
	private PrinovanDataBaseColumn() {}

	// USER_INFORMATION 테이블 컬럼
	public static final class colUserInformation implements BaseColumns {

		public static final String TABLE_NAME = "TB_USER_INFORMATION";

		/**
		 * UNUIQUE is the primary key and defaults to 0. Without an explicit value, only one row
		 * can be inserted.
		 */
		public static final String UNUIQUE_KEY = "UNUIQUE";
		/**
		 * These values are the column names used in CREATE_TABLE. Changing one changes the schema
		 * the table is built with.
		 */
		public static final String USER_ID = "ID";
		public static final String USER_PW = "USER_PW";
		public static final String HO = "HO";
		public static final String NICK_NAME = "NICK_NAME";

		// 테이블 명세서
		public static final String CREATE_TABLE = "CREATE TABLE [" + TABLE_NAME + "](" + "[" + UNUIQUE_KEY + "] NUMBER(1) NOT NULL DEFAULT (0)," + "[" + USER_ID
				+ "] VARCHAR2(20)," + "[" + USER_PW + "] VARCHAR2(32)," + "[" + HO + "] NUMBER(5) NOT NULL DEFAULT (0)," + "[" + NICK_NAME
				+ "] VARCHAR2(50)," + "CONSTRAINT [PK_USER_INFORMATION] PRIMARY KEY ([" + UNUIQUE_KEY + "]))";
	}

	// Database 명
	public static final class DATABASE implements BaseColumns {
		public static final String DATABASE_NAME = "DBNeoneoApp";
	}

	// 이곳에서 테이블에 INSERT, UPDATE, DELETE, SELECT 하는 쿼리문 작성
	public static final class UserInformationQuery {
	}
}
