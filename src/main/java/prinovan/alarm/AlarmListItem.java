/*
 * Holds one alarm history row as plain public strings, filled unchanged from the reply's fields by
 * AlarmDetail and read directly by AlarmListAdapter when it binds a row.
 */
package prinovan.alarm;

public class AlarmListItem{
	public String mNaverRegDate;
	public String mNaverOfferingsGbn;
	public String mNaverOfferingsGbnNm;
	public String mNaverOfferGbn;
	public String mNaverOfferGbnNm;
	public String mNaverAddr;
	public String mNaverUid;
	public String mOfferingsCd;
	public String mNaverMsg;
	public String mNaverTypeGbn;
	public String mNaverStatusGbn;
	public String mNaverHistorySeq;
	public String mNaverIsDivide;
	public String mNaverTransDate;
	
	/**
	 * Parameters follow the order of the reply keys read in AlarmDetail, and every value is stored
	 * as given; all are Strings, so swapping two arguments would still compile.
	 */
	public AlarmListItem(String naverRegDate, String naverOfferingsGbn, String naverOfferingsGbnNm,
			             String naverOfferGbn, String naverOfferGbnNm, String naverAddr,
			             String naverUid, String offeringsCd, String msg,
			             String naverTypeGbn, String naverStatusGbn, String naverHistorySeq,
			             String naverIsDivide, String naverTransDate){
		this.mNaverRegDate = naverRegDate;
		this.mNaverOfferingsGbn = naverOfferingsGbn;
		this.mNaverOfferingsGbnNm = naverOfferingsGbnNm;
		this.mNaverOfferGbn = naverOfferGbn;
		this.mNaverOfferGbnNm = naverOfferGbnNm;
		this.mNaverAddr = naverAddr;
		this.mNaverUid = naverUid;
		this.mOfferingsCd = offeringsCd;
		this.mNaverMsg = msg;
		this.mNaverTypeGbn = naverTypeGbn;
		this.mNaverStatusGbn = naverStatusGbn;
		this.mNaverHistorySeq = naverHistorySeq;
		this.mNaverIsDivide = naverIsDivide;
		this.mNaverTransDate = naverTransDate;
	}
}
