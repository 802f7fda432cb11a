/*
 * Computes technical-indicator series from a list of price bars, keeping every series newest-first
 * so that index i of a derived list lines up with bar i. A caller sets a Context and then passes
 * bars to setListOriginal, which copies the closes, loads indicator periods from shared
 * preferences and caches the Bollinger, MACD and KDJ series in fields. getList returns one of
 * those cached fields or builds a series on request from element-wise helpers (moving average,
 * SMA, EMA, window high/low, add, multiply, divide); those helpers return null when their input is
 * null or too short. Combined lists are cut to the shorter input, so the oldest bars drop off as
 * windows grow. reSetDefaultNum reloads one indicator's periods and recomputes only the cached
 * series that depend on them.
 */
package com.tordevex.tordevex.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordevex.tordevex.utility.CacheUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KLineIndex {
	/**
	 * Bars with index 0 as the newest: refList treats element i+1 as the bar before element i, and
	 * calculateEma seeds from the last element as the oldest. The list is stored as given.
	 */
	private List<SingleEntity> listOriginal;

	/**
	 * Close prices of listOriginal in the same order; getClosePriceList refills this same list
	 * object on every setListOriginal.
	 */
	private List<Double> closeList;

	/**
	 * QSCPX and CHHJ outputs, filled only when getList is asked for "H1" or "CHHJ_H1"; the other
	 * keys in each group return whatever the last such call left, or null.
	 */
	private List<Double> listH1;
	private List<Double> listH2;
	private List<Double> listCH_H1;
	private List<Double> listCH_H2;
	private List<Double> listCH_LH1;
	private List<Double> listCD_HH1;

	// boll
	private List<Double> listBollUp;
	private List<Double> listBollDown;

	// macd
	private List<Double> listDIF;
	private List<Double> listDEA;
	private List<Double> listMACD;

	// kdj
	private List<Double> listK;
	private List<Double> listD;
	private List<Double> listJ;

	private List<Double> listZ1;
	private List<Double> listZ2;
	private List<Double> listZ3;
	private List<Double> listL;

	// dkyj
	private List<Double> list_kong;
	private List<Double> list_duo;

	/**
	 * Indicator periods. The initial values equal the fallbacks used when a preference key is
	 * absent, and they stay in force when no Context is set.
	 */
	private int ma_M1 = 5;
	private int ma_M2 = 10;
	private int ma_M3 = 20;
	private int ma_M4 = 60;
	private int boll_N = 20;
	private int macd_MID = 9;
	private int macd_SHORT = 12;
	private int macd_LONG = 26;
	private int kdj_M1 = 3, kdj_M2 = 3, kdj_N = 9;
	private int rsi_N1 = 6, rsi_N2 = 12, rsi_N3 = 24;
	private int bias_N1 = 6, bias_N2 = 12, bias_N3 = 24;
	private int cci_N = 14;
	private int vol_M1 = 5;
	private int vol_M2 = 10;
	private int psy_N = 12, psy_M = 6;
	private int obv_M = 30;
	private int zlzz_S = 6, zlzz_L = 2;
	private int dkyj_K = 2, dkyj_D = 5;

	// A11:=HHV(H,36)-C;A12:=HHV(H,36)-LLV(L,36);A13:=A11/A12;孔DK=SMA(100*A13,YJ,1)~25 COLORWHITE
	// A21:=C-LLV(L,9);A22:=HHV(H,9)-LLV(L,9);A23:=A21/A22;多DK=SMA(100*A23,DK,1)~!25
	private Context context;

	/**
	 * Call this before setListOriginal; without a Context, setListOriginal skips both the
	 * preference load and the Bollinger, MACD and KDJ precomputation.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Closes are extracted first because initDefaultNum ends in initData, which reads closeList.
	 */
	public void setListOriginal(List<SingleEntity> listS) {
		listOriginal = listS;
		getClosePriceList();
		initDefaultNum();
	}

	/**
	 * Keys such as "MACD_SHORT" differ from the preference keys ("MACD_A" and so on); an unknown
	 * key gives 0.
	 */
	public int getIndexParameter(String cagegory) {
		int n = 0;
		switch (cagegory) {
		case "MA_M1":
			n = ma_M1;
			break;
		case "MA_M2":
			n = ma_M2;
			break;
		case "MA_M3":
			n = ma_M3;
			break;
		case "MA_M4":
			n = ma_M4;
			break;
		case "BOLL_N":
			n = boll_N;
			break;
		case "MACD_MID":
			n = macd_MID;
			break;
		case "MACD_SHORT":
			n = macd_SHORT;
			break;
		case "MACD_LONG":
			n = macd_LONG;
			break;
		case "KDJ_N":
			n = kdj_N;
			break;
		case "KDJ_M1":
			n = kdj_M1;
			break;
		case "KDJ_M2":
			n = kdj_M2;
			break;
		case "RSI_N1":
			n = rsi_N1;
			break;
		case "RSI_N2":
			n = rsi_N2;
			break;
		case "RSI_N3":
			n = rsi_N3;
			break;
		case "BIAS_N1":
			n = bias_N1;
			break;
		case "BIAS_N2":
			n = bias_N2;
			break;
		case "BIAS_N3":
			n = bias_N3;
			break;
		case "CCI_N":
			n = cci_N;
			break;
		case "PSY_N":
			n = psy_N;
			break;
		case "PSY_M":
			n = psy_M;
			break;
		case "OBV_M":
			n = obv_M;
			break;
		case "VOL_M1":
			n = vol_M1;
			break;
		case "VOL_M2":
			n = vol_M2;
			break;
		case "ZLZZ_S":
			n = zlzz_S;
			break;
		case "ZLZZ_L":
			n = zlzz_L;
			break;
		case "DKYJ_K":
			n = dkyj_K;
			break;
		case "DKYJ_D":
			n = dkyj_D;
			break;

		default:
			break;
		}

		return n;
	}

	/**
	 * Only BOLL, MACD and KDJ (also reached through "QSCPX") recompute here, because only their
	 * results are cached; getList reads the other periods afresh on each call. With no Context
	 * nothing changes.
	 */
	public void reSetDefaultNum(String indexName) {
		if (context != null) {
			SharedPreferences pref = CacheUtility.getPref(context);
			switch (indexName) {
			case "MA":
				ma_M1 = pref.getInt("MA_A", 5);
				ma_M2 = pref.getInt("MA_B", 10);
				ma_M3 = pref.getInt("MA_C", 20);
				ma_M4 = pref.getInt("MA_D", 60);
				break;
			case "BOLL":
				boll_N = pref.getInt("BOLL_A", 20);
				calculateBollList(closeList);
				break;
			case "MACD":
				macd_SHORT = pref.getInt("MACD_A", 12);
				macd_LONG = pref.getInt("MACD_B", 26);
				macd_MID = pref.getInt("MACD_C", 9);
				calculateListMACD();
				break;
			case "QSCPX":
			case "KDJ":
				kdj_N = pref.getInt("KDJ_A", 9);
				kdj_M1 = pref.getInt("KDJ_B", 3);
				kdj_M2 = pref.getInt("KDJ_C", 3);
				calculateListKDJ();
				break;
			case "RSI":
				rsi_N1 = pref.getInt("RSI_A", 6);
				rsi_N2 = pref.getInt("RSI_B", 12);
				rsi_N3 = pref.getInt("RSI_C", 24);
				break;

			case "BIAS":
				bias_N1 = pref.getInt("BIAS_A", 6);
				bias_N2 = pref.getInt("BIAS_B", 12);
				bias_N3 = pref.getInt("BIAS_C", 24);
				break;
			case "CCI":
				cci_N = pref.getInt("CCI_A", 14);
				break;

			case "PSY":
				psy_N = pref.getInt("PSY_A", 12);
				psy_M = pref.getInt("PSY_B", 6);
				break;
			case "OBV":
				obv_M = pref.getInt("OBV_A", 30);
				break;
			case "VOL":
				vol_M1 = pref.getInt("VOL_A", 5);
				vol_M2 = pref.getInt("VOL_B", 10);
				break;
			case "DKYJ":
				// The kong series smooths with dkyj_K (key "YJ") and the duo series with dkyj_D
				// (key "DK").
				dkyj_D = pref.getInt("DK", 5);
				dkyj_K = pref.getInt("YJ", 2);
				// DKYJ 也会重新读取 ZLZZ 参数
			case "ZLZZ":
				zlzz_S = pref.getInt("ZLZZS", 6);
				zlzz_L = pref.getInt("ZLZZL", 2);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 从配置文件取默认数据
	 */
	private void initDefaultNum() {
		// Everything is skipped when context is null, which leaves the earlier periods and cached
		// lists as they were.
		if (context != null) {
			SharedPreferences pref = CacheUtility.getPref(context);
			ma_M1 = pref.getInt("MA_A", 5);
			ma_M2 = pref.getInt("MA_B", 10);
			ma_M3 = pref.getInt("MA_C", 20);
			ma_M4 = pref.getInt("MA_D", 60);

			boll_N = pref.getInt("BOLL_A", 20);

			macd_SHORT = pref.getInt("MACD_A", 12);
			macd_LONG = pref.getInt("MACD_B", 26);
			macd_MID = pref.getInt("MACD_C", 9);

			kdj_N = pref.getInt("KDJ_A", 9);
			kdj_M1 = pref.getInt("KDJ_B", 3);
			kdj_M2 = pref.getInt("KDJ_C", 3);

			rsi_N1 = pref.getInt("RSI_A", 6);
			rsi_N2 = pref.getInt("RSI_B", 12);
			rsi_N3 = pref.getInt("RSI_C", 24);

			bias_N1 = pref.getInt("BIAS_A", 6);
			bias_N2 = pref.getInt("BIAS_B", 12);
			bias_N3 = pref.getInt("BIAS_C", 24);

			cci_N = pref.getInt("CCI_A", 14);

			psy_N = pref.getInt("PSY_A", 12);
			psy_M = pref.getInt("PSY_B", 6);

			obv_M = pref.getInt("OBV_A", 30);

			vol_M1 = pref.getInt("VOL_A", 5);
			vol_M2 = pref.getInt("VOL_B", 10);

			dkyj_D = pref.getInt("DK", 5);
			dkyj_K = pref.getInt("YJ", 2);

			zlzz_S = pref.getInt("ZLZZS", 6);
			zlzz_L = pref.getInt("ZLZZL", 2);
			initData();
		}
	}

	// 计算一些常用的list的值 ，比如boll上下线，macd线，kdj线等
	private void initData() {
		// Only these three groups are cached; getList computes most other indicators from scratch
		// on each request.
		calculateBollList(closeList);
		calculateListMACD();
		calculateListKDJ();
	}

	/**
	 * Bands are MA ± 2 × standard deviation over boll_N closes; with fewer closes than that, MA
	 * and STD are null and both bands become null.
	 */
	private void calculateBollList(List<Double> closeList) {
		// 需要先计算ma
		List<Double> list = calculateListMA(closeList, boll_N);
		List<Double> listSTD = calculateSTD(closeList, boll_N);
		listBollUp = addList(list, 1, listSTD, 2);
		listBollDown = addList(list, 1, listSTD, -2);
	}

	/**
	 * Cached keys return the field object itself, so a caller who edits the returned list edits
	 * stored state. "MA5" to "MA60" use the configurable ma_M1 to ma_M4 periods. Unknown names
	 * return null.
	 */
	public List<Double> getList(String category) {
		List<Double> list = null;
		switch (category) {
		case "MA5":
			list = calculateListMA(closeList, ma_M1);
			break;
		case "MA10":
			list = calculateListMA(closeList, ma_M2);
			break;
		case "MA20":
			list = calculateListMA(closeList, ma_M3);
			break;
		case "MA60":
			list = calculateListMA(closeList, ma_M4);
			break;
		case "BollMid":
			list = calculateListMA(closeList, boll_N);
			break;
		case "BollUp":
			list = listBollUp;
			break;
		case "BollDown":
			list = listBollDown;
			break;

		case "DIF":
			list = listDIF;
			break;
		case "DEA":
			list = listDEA;
			break;
		case "MACD":
			list = listMACD;
			break;
		case "K":
			list = listK;
			break;
		case "D":
			list = listD;
			break;
		case "J":
			list = listJ;
			break;

		case "RSI1":
			list = calculateListRSI(rsi_N1);
			break;
		case "RSI2":
			list = calculateListRSI(rsi_N2);
			break;
		case "RSI3":
			list = calculateListRSI(rsi_N3);
			break;
		case "BIAS1":
			list = calculateListBIAS(closeList, bias_N1);
			break;
		case "BIAS2":
			list = calculateListBIAS(closeList, bias_N2);
			break;
		case "BIAS3":
			list = calculateListBIAS(closeList, bias_N3);
			break;
		case "CCI":
			list = calculateListCCI(cci_N);
			break;
		case "VOL":
			list = listVol();
			break;
		case "MAVOL1":
			list = calculateListMA(listVol(), vol_M1);
			break;
		case "MAVOL2":
			list = calculateListMA(listVol(), vol_M2);
			break;
		case "PSY":
			list = calListPSY(psy_N);
			break;
		case "PSYMA":
			list = calculateListMA(calListPSY(psy_N), psy_M);
			break;
		case "OBV":
			list = calOBV();
			break;
		case "MAOBV":
			list = calculateListMA(calOBV(), obv_M);
			break;
		case "Z1":
			list = calculateListZLZZ1();
			break;
		case "Z2":
			list = calculateListZLZZ2();
			break;
		case "Z3":
			list = calculateListZLZZ3();
			break;
		case "L":
			list = calculateListZLZZ4();
			break;

		case "KONG":
			list = calculateListDKYJKong();
			break;
		case "DUO":
			list = calculateListDKYJDuo();
			break;
		case "H1":
			// Fills both listH1 and listH2; "H2" does not recompute, so "H1" must be requested
			// first after new data.
			calculateListQSCPX();
			list = listH1;
			break;
		case "H2":
			list = listH2;
			break;
		case "CHHJ_H1":
			// Fills all four CHHJ lists; the three keys below only read them.
			calculateListCHHJ();
			list = listCH_H1;
			break;
		case "CHHJ_H2":
			list = listCH_H2;
			break;
		case "CHHJ_LH1":
			list = listCH_LH1;
			break;
		case "CHHJ_HH1":
			list = listCD_HH1;

		default:
			break;
		}
		return list;
	}

	/**
	 * The list is created once, then cleared and refilled, so it mirrors listOriginal exactly; an
	 * empty listOriginal leaves it empty.
	 */
	private void getClosePriceList() {
		if (closeList == null)
			closeList = new ArrayList<Double>();
		closeList.clear();
		for (SingleEntity s : listOriginal) {
			closeList.add((double) s.getClosePrice());
		}
	}

	//获取List<a[i]>均值list  总数据为7个 n=3 将返回 5个均值
	private List<Double> calculateListMA(List<Double> aList, int n) {
		// result[i] averages elements i..i+n-1, so it is the average ending at bar i; null when
		// the list is null or shorter than n.
		if (listSizeShort(aList, n))
			return null;

		List<Double> avgList = new ArrayList<Double>();
		// 先求avg[0]
		double sum_N = 0;
		for (int i = 0; i < n; i++) {
			sum_N += aList.get(i);
		}
		avgList.add(sum_N / n);
		// 求剩下的avg[1-i]
		int length = aList.size();
		// Sliding sum: add the element entering the window and drop the one leaving. For
		// [1,2,3,4,5] with n=3: 6 gives 2, then 6+4-1=9 gives 3, then 9+5-2=12 gives 4.
		for (int i = 1; i < length - n + 1; i++) {
			sum_N += (aList.get(i + n - 1) - aList.get(i - 1));
			avgList.add(sum_N / n);
		}

		return avgList;
	}

	// STD:=SQRT(MA(POW(C-MA(C,M),2),M));
	private List<Double> calculateSTD(List<Double> list, int day) {
		// Population standard deviation (divided by day) of each window around that window's own
		// MA, with the same size and alignment as calculateListMA.
		if (listSizeShort(list, day))
			return null;
		List<Double> listMA = calculateListMA(list, day);
		List<Double> listSTD = new ArrayList<Double>();
		int length = listMA.size();
		for (int i = 0; i < length; i++) {
			double sumRange = 0;
			for (int j = 0; j < day; j++) {
				sumRange += Math.pow((list.get(i + j) - listMA.get(i)), 2);
			}
			listSTD.add(Math.sqrt(sumRange / day));
		}
		return listSTD;
	}

	// X:=(Y*M+X*(N-M))/N
	// 加权移动平均
	// 定义一个基数50
	private List<Double> calculateListSma(List<Double> listY, int day, int M) {
		// Runs from the oldest element toward index 0. The oldest output slot is the fixed seed
		// 50, so the output matches the input in size, and the input's last element is not read.
		if (listSizeShort(listY, 1))
			return null;
		//会默认初始值为50
		List<Double> listSma = new ArrayList<Double>();
		double x = 50.0;
		listSma.add(x);
		int l = listY.size();
		for (int i = l - 2; i >= 0; i--) {
			// With day=3, M=1, seed 50 and next input 80: (80·1 + 50·2)/3 = 60.
			x = (listY.get(i) * M + x * (day - M)) / day;
			listSma.add(x);
		}
		//将结果倒序
		Collections.reverse(listSma);
		return listSma;
	}

	// 两个集合相加 结果= listA*weightA+ listB*weightB
	private List<Double> addList(List<Double> listA, double weightA,
								 List<Double> listB, double weightB) {
		// Aligned at index 0 (newest) and cut to the shorter list, so combining a full series with
		// a windowed one drops the oldest bars of the longer one. Null if either list is null or
		// empty.
		if (listSizeShort(listA, 1) || listSizeShort(listB, 1)) {
			return null;
		}
		List<Double> listBack = new ArrayList<Double>();
		int length = Math.min(listA.size(), listB.size());
		for (int i = 0; i < length; i++) {
			listBack.add(listA.get(i) * weightA + listB.get(i) * weightB);
		}
		return listBack;

	}

	// 集合乘数字
	private List<Double> multiplyNum(List<Double> listA, double num) {
		if (listSizeShort(listA, 1))
			return null;
		List<Double> listBack = new ArrayList<Double>();
		int length = listA.size();
		for (int i = 0; i < length; i++) {
			listBack.add(listA.get(i) * num);
		}
		return listBack;
	}

	// 两个集合相除
	private List<Double> divideList(List<Double> listA, List<Double> listB) {
		// Same alignment and truncation as addList; under double arithmetic a zero divisor yields
		// Infinity or NaN, not an exception.
		if (listSizeShort(listA, 1) || listSizeShort(listB, 1))
			return null;
		List<Double> listBack = new ArrayList<Double>();
		int length = Math.min(listA.size(), listB.size());
		for (int i = 0; i < length; i++) {
			listBack.add(listA.get(i) / listB.get(i));
		}
		return listBack;
	}

	//n日最高价
	private List<Double> calculateListHHV(int day) {
		// result[i] is the highest high of bars i..i+day-1, giving bars-day+1 values.
		if (listSizeShort(listOriginal, day))
			return null;

		int l = listOriginal.size();

		List<Double> highValueList = new ArrayList<Double>();

		for (int i = 0; i < l - day + 1; i++) {
			double maxValue = listOriginal.get(i).getHighPrice();
			for (int j = 0; j < day; j++) {
				maxValue = Math.max(maxValue, listOriginal.get(i + j)
						.getHighPrice());
			}
			highValueList.add(maxValue);
		}

		return highValueList;
	}


	//n日最低价
	private List<Double> calculateListLLV(int day) {
		// Lowest low of bars i..i+day-1, with the same size and alignment as calculateListHHV.
		if (listSizeShort(listOriginal, day))
			return null;

		int l = listOriginal.size();

		List<Double> lowValueList = new ArrayList<Double>();

		for (int i = 0; i < l - day + 1; i++) {
			double minValue = listOriginal.get(i).getLowPrice();
			for (int j = 0; j < day; j++) {
				minValue = Math.min(minValue, listOriginal.get(i + j)
						.getLowPrice());
			}
			lowValueList.add(minValue);
		}

		return lowValueList;
	}

	//A1=2/(N+1)*今天的收盘价+(N-1)*昨天的收盘价/(N+1)
	private List<Double> calculateEma(List<Double> list, int day) {
		// Produces size-1 values. The seed is the oldest value, and result[k] is the state after
		// folding in input[k]. With day=12 the weights are 11/13 for the old value and 2/13 for
		// the new one.
		if (listSizeShort(list, day))
			return null;

		List<Double> listEMA = new ArrayList<Double>();
		int l = list.size();
		double x = list.get(l - 1);
		for (int i = l - 2; i >= 0; i--) {
			x = x * (day - 1) / (day + 1) + list.get(i) * 2 / (day + 1);
			listEMA.add(x);
		}
		Collections.reverse(listEMA);
		return listEMA;
	}

	// RSV=(C-LLV(L,N))/(HHV(H,N)-LLV(L,N))*100;K=SMA(RSV,M1,1);D=SMA(K,M2,1);J=3*K-2*D
	private void calculateListKDJ() {
		// Close minus the kdj_N-bar lowest low, over that window's high-low range, so RSV has
		// bars-kdj_N+1 entries; a window with a range of 0 gives NaN or Infinity.
		List<Double> CminusLLV = addList(closeList, 1,
				calculateListLLV(kdj_N), -1);

		List<Double> HHVminusLLV = addList(calculateListHHV(kdj_N), 1,
				calculateListLLV(kdj_N), -1);

		List<Double> RSV = multiplyNum(divideList(CminusLLV, HHVminusLLV), 100);

		// K and D each carry the seed 50 at their oldest entry; J = 3K − 2D, so K=60 and D=55 give
		// J=70.
		listK = calculateListSma(RSV, kdj_M1, 1);
		listD = calculateListSma(listK, kdj_M2, 1);
		listJ = addList(multiplyNum(listK, 3), 1,
				multiplyNum(listD, 2), -1);
	}

	/**
	 * Element-wise maximum with a constant; RSI uses 0 here to keep only gains.
	 */
	private List<Double> maxValueList(List<Double> list, int num) {
		if (listSizeShort(list, 1)) {
			return null;
		}
		int length = list.size();

		List<Double> maxValueList = new ArrayList<Double>();
		for (int i = 0; i < length; i++) {
			maxValueList.add(Math.max(list.get(i), num));
		}
		return maxValueList;
	}

	/**
	 * Low prices in bar order; null when listOriginal is null or empty.
	 */
	private List<Double> getLowList() {
		if (listSizeShort(listOriginal, 1))
			return null;
		int l = listOriginal.size();
		List<Double> listLow = new ArrayList<Double>();
		for (int i = 0; i < l; i++) {
			listLow.add(listOriginal.get(i).getLowPrice());
		}
		return listLow;
	}

	private List<Double> getHighList() {
		if (listSizeShort(listOriginal, 1))
			return null;
		int l = listOriginal.size();
		List<Double> listLow = new ArrayList<Double>();
		for (int i = 0; i < l; i++) {
			listLow.add(listOriginal.get(i).getHighPrice());
		}
		return listLow;
	}

	/**
	 * Element-wise minimum aligned at index 0 and cut to the shorter list.
	 */
	private List<Double> MinList(List<Double> list1, List<Double> list2) {
		if (listSizeShort(list1, 1) || listSizeShort(list2, 1))
			return null;
		int length = Math.min(list1.size(), list2.size());

		List<Double> minList = new ArrayList<Double>();
		for (int i = 0; i < length; i++) {
			minList.add(Math.min(list1.get(i), list2.get(i)));
		}
		return minList;
	}

	private List<Double> MaxList(List<Double> list1, List<Double> list2) {
		if (listSizeShort(list1, 1) || listSizeShort(list2, 1))
			return null;
		int length = Math.min(list1.size(), list2.size());

		List<Double> minList = new ArrayList<Double>();
		for (int i = 0; i < length; i++) {
			minList.add(Math.max(list1.get(i), list2.get(i)));
		}
		return minList;
	}

	private List<Double> absList(List<Double> list) {
		if (listSizeShort(list, 1)) {
			return null;
		}
		int length = list.size();

		List<Double> absList = new ArrayList<Double>();
		for (int i = 0; i < length; i++) {
			absList.add(Math.abs(list.get(i)));
		}
		return absList;
	}

	/**
	 * <pre>
	 * A:=MAX(0,C-REF(C,1)); B:=ABS(C-REF(C,1));
	 * RSI(N)=SMA(A,N,1)/SMA(B,N,1)*100
	 * </pre>
	 *
	 * @return List<Double>
	 */
	private List<Double> calculateListRSI(int dayRSI) {
		if (listSizeShort(closeList, 2))
			return null;

		// subList(1, size-1) holds the previous close for each index, so the differences cover
		// only the first size-2 bars; with exactly two closes the sublist is empty and the result
		// is null.
		List<Double> listSubMinus = addList(closeList, 1,
				closeList.subList(1, closeList.size() - 1), -1);

		// Gains and absolute moves both go through the seed-50 SMA, so the oldest RSI value is
		// 50/50·100 = 100.
		List<Double> listSMAnA = calculateListSma(maxValueList(listSubMinus, 0),
				dayRSI, 1);
		List<Double> listSMAnB = calculateListSma(absList(listSubMinus), dayRSI,
				1);

		return multiplyNum(divideList(listSMAnA, listSMAnB), 100);
	}

	// 乖离率
	private List<Double> calculateListBIAS(List<Double> list, int dayBIAS) {

		// No size check of its own: with fewer than dayBIAS values the MA is null, and each later
		// step passes the null through.
		List<Double> listMA = calculateListMA(list, dayBIAS);
		List<Double> listMAMinusC = addList(list, 1, listMA, -1);

		List<Double> listBIAS = multiplyNum(divideList(listMAMinusC, listMA), 100);
		return listBIAS;
	}

	private void calculateListMACD() {

		// Each calculateEma gives size-1 values, and their difference is cut to the shorter list;
		// if closeList is shorter than macd_LONG, DIF, DEA and MACD are all null.
		listDIF = addList(calculateEma(closeList, macd_SHORT), 1,
				calculateEma(closeList, macd_LONG), -1);

		listDEA = calculateEma(listDIF, macd_MID);

		// MACD = 2·(DIF − DEA); for example DIF 0.5 and DEA 0.3 give 0.4.
		listMACD = addList(listDIF, 2, listDEA, -2);
	}

	// H1: = EMA(C, 8);
	// H2: = EMA(H1, 20);
	private List<Double> calculateListQSCPX() {
		// Results go into fields and the return value is null; getList reads listH1 after the
		// call.
		listH1 = calculateEma(closeList, 8);
		listH2 = calculateEma(listH1, 20);
		return null;
	}

	private List<Double> calculateListDKYJKong() {
		// A11:=HHV(H,36)-C;A12:=HHV(H,36)-LLV(L,36);A13:=A11/A12;
		List<Double> list_h1 = addList(calculateListHHV(36), 1, closeList, -1);
		// A13 divides the distance below the 36-bar high by the 36-bar range; the result is scaled
		// by 100 and smoothed by the seed-50 SMA with period dkyj_K.
		List<Double> list_h2 = addList(calculateListHHV(36), 1,
				calculateListLLV(36), -1);
		List<Double> list_h3 = divideList(list_h1, list_h2);

		list_kong = calculateListSma(multiplyNum(list_h3, 100), dkyj_K, 1);
		return list_kong;

	}

	private List<Double> calculateListDKYJDuo() {
		// The close's position within its 9-bar low-high range, times 100; close 11, low 10, high
		// 14 gives 25, and the result is then smoothed with period dkyj_D.
		List<Double> list_h3 = addList(closeList, 1, calculateListLLV(9), -1);
		List<Double> list_h4 = addList(calculateListHHV(9), 1,
				calculateListLLV(9), -1);

		list_duo = calculateListSma(multiplyNum(
				divideList(list_h3, list_h4), 100), dkyj_D, 1);
		return list_duo;

	}

	private List<Double> calculateListZLZZ1() {
		// The same position-in-range as the duo series, unsmoothed, over a fixed 5-bar window; the
		// Z2, Z3 and L methods below repeat it for 10, 20 and 30 bars.
		listZ1 = divideList(
				multiplyNum(addList(closeList, 1, calculateListLLV(5), -1), 100),
				addList(calculateListHHV(5), 1, calculateListLLV(5), -1));

		return listZ1;
	}

	private List<Double> calculateListZLZZ2() {
		listZ2 = divideList(
				multiplyNum(addList(closeList, 1, calculateListLLV(10), -1), 100),
				addList(calculateListHHV(10), 1,
						calculateListLLV(10), -1));
		return listZ2;
	}

	private List<Double> calculateListZLZZ3() {
		listZ3 = divideList(
				multiplyNum(addList(closeList, 1, calculateListLLV(20), -1), 100),
				addList(calculateListHHV(20), 1,
						calculateListLLV(20), -1));
		return listZ3;
	}

	private List<Double> calculateListZLZZ4() {
		listL = divideList(
				multiplyNum(addList(closeList, 1, calculateListLLV(30), -1), 100),
				addList(calculateListHHV(30), 1,
						calculateListLLV(30), -1));
		return listL;
	}

	private List<Double> calculateListCHHJ() {
		// 以下两项结果未被使用
		calculateEma(closeList, 9);
		multiplyNum(divideList(addList(closeList, 1, refList(closeList, 1), -1),
				refList(closeList, 1)), 100);
		// A25 为收盘价的三重 EMA；H1=A25-REF(A25,1)+A25；H2=MA(H1,15)
		List<Double> A25 = calculateEma(
				calculateEma(calculateEma(closeList, 3), 3), 3);
		// refList gives the previous A25 for each index, and addList cuts to that shorter list, so
		// H1 has two fewer entries than A25.
		listCH_H1 = addList(addList(A25, 1, refList(A25, 1), -1), 1, A25, 1);
		listCH_H2 = calculateListMA(listCH_H1, 15);
		// LH1=MAX(MIN(H1,LOW),H2)；HH1=MIN(MAX(H1,HIGH),H2)
		listCH_LH1 = MaxList(MinList(listCH_H1, getLowList()), listCH_H2);

		// Both envelopes are cut to their shortest input, listCH_H2, which is 14 entries shorter
		// than H1.
		listCD_HH1 = MinList(MaxList(listCH_H1, getHighList()), listCH_H2);

		return null;
	}

	/**
	 * <pre>
	 * TYP:=(HIGH+LOW+CLOSE)/3;
	 * CCI:=(TYP-MA(TYP,N))/(0.015*AVEDEV(TYP,N));
	 * </pre>
	 *
	 * @param day
	 * @return
	 */
	private List<Double> calculateListCCI(int day) {
		// All windows are day bars long and aligned at index 0; null with fewer than day bars.
		if (listSizeShort(listOriginal, day))
			return null;
		List<Double> listTyp = calTypList();
		List<Double> maList = calculateListMA(listTyp, day);
		List<Double> absList = multiplyNum(calAvedevList(listTyp, day), 0.015);
		List<Double> cciList = divideList(addList(listTyp, 1, maList, -1),
				absList);
		return cciList;
	}

	private List<Double> calTypList() {
		// A size check against 0 rejects only null, so an empty bar list gives an empty result.
		if (listSizeShort(listOriginal, 0))
			return null;
		List<Double> listTyp = new ArrayList<Double>();
		for (SingleEntity s : listOriginal) {
			double max = s.getHighPrice();
			double min = s.getLowPrice();
			double body = s.getClosePrice();
			double typ = (max + min + body) / 3;
			listTyp.add(typ);
		}
		return listTyp;
	}

	/**
	 * Mean absolute deviation of each window from its own MA; the window [1,2,3] with MA 2 gives
	 * (1+0+1)/3 ≈ 0.667.
	 */
	private List<Double> calAvedevList(List<Double> lst, int num) {
		if (listSizeShort(lst, num))
			return null;
		double av = 0;
		List<Double> maList = calculateListMA(lst, num);
		List<Double> avedevList = new ArrayList<Double>();
		for (int i = 0; i < maList.size(); i++) {
			double sumValue = 0;
			for (int j = 0; j < num; j++) {
				sumValue += Math.abs(lst.get(i + j) - maList.get(i));

			}
			av = sumValue / num;
			avedevList.add(av);
		}

		return avedevList;
	}

	/**
	 * OBV 能量潮 (On Balance Volume)
	 *
	 * <pre>
	 * VA=IF(C>REF(C,1),V,- V)
	 * OBV=SUM(VA,0)
	 * VA:收盘价大于昨日C,取V,否则取负V
	 * </pre>
	 */
	private List<Double> calOBV() {
		if (listSizeShort(closeList, 2))
			return null;
		// vaList is newest-first; reversing it lets the running sum start at the oldest bar, and
		// bar maps each step back to its newest-first index for the tie test.
		List<Double> refReverseList = refList(closeList, 1);
		List<Double> vaReverseList = vaList();
		Collections.reverse(vaReverseList);

		List<Double> obvList = new ArrayList<Double>();
		double obvSum = 0;
		double obv = 0;
		// With closes [12,11,11,10] newest first, the previous closes are [11,11] and va is [+V0,
		// −V1]; bar 1 ties and adds nothing, bar 0 adds V0, so OBV = [V0, 0].
		for (int i = 0; i < vaReverseList.size(); i++) {
			// A step adds nothing when the close of its bar equals the close before it.
			int bar = vaReverseList.size() - 1 - i;
			if (closeList.get(bar).doubleValue() != refReverseList.get(bar).doubleValue()) {
				obv = vaReverseList.get(i);
				obvSum += obv;
			}
			obvList.add(obvSum);
		}
		// Back to newest-first: obvList[k] sums the signed volumes of bar k and all older bars
		// covered, two fewer entries than closeList.
		Collections.reverse(obvList);

		return obvList;
	}

	/**
	 * +volume when the close beats the previous close, otherwise −volume, ties included; the list
	 * is built oldest-first and reversed, giving closeList.size()-2 newest-first values.
	 */
	private List<Double> vaList() {
		if (listSizeShort(closeList, 2))
			return null;
		List<Double> refList = refList(closeList, 1);
		List<Double> vaList = new ArrayList<Double>();

		for (int i = refList.size() - 1; i >= 0; i--) {
			double va = (listOriginal.get(i).getVolume());
			if (!(closeList.get(i) > refList.get(i))) {
				va = -va;
			}

			vaList.add(va);
		}
		Collections.reverse(vaList);
		return vaList;
	}

	/**
	 * Returns a subList view of elements 1..size-2, so element i is the value one bar older than
	 * list[i]; days only feeds the size check. [10,11,12,13] gives [11,12].
	 */
	private List<Double> refList(List<Double> list, int days) {
		if (listSizeShort(list, days))
			return null;
		return list.subList(1, Math.max(1, list.size() - 1));
	}

	/**
	 * Volumes as doubles in bar order; null with fewer than two bars.
	 */
	private List<Double> listVol() {
		if (listSizeShort(listOriginal, 2))
			return null;
		List<Double> volList = new ArrayList<Double>();
		for (SingleEntity s : listOriginal) {
			volList.add((double) s.getVolume());
		}
		return volList;
	}

	private List<Double> calListPSY(int n) {
		// 0.在最近 12 个交易日中,若有 8 日的收盘价高于上一日,则 PSY=(8÷12)×100=67。心
		// 理状况相对稳定,股价可能处于盘整阶段。
		//
		// 1.若 PSY 数值在 25 或 75 附近,表示股价已到反转的边缘,可适当处理手中持股。
		//
		// 2.若 PSY 数值在 10 或 90 附近,表示乖离已相当大,股价极可能反转了。
		//
		// 3.PSY 在 50 附近,表示股价处于盘整阶段。
		if (listSizeShort(closeList, n))
			return null;
		// Each value counts up-closes among n consecutive bars starting at i, as a percentage (3
		// of 6 gives 50). There are length-n values, where length is closeList.size()-2, or none
		// when that count is not positive.
		List<Double> refReverseList = refList(closeList, 1);
		int length = refReverseList.size();

		List<Double> psyList = new ArrayList<Double>();
		for (int i = 0; i < length - n; i++) {
			int upCount = 0;
			for (int j = 0; j < n; j++) {
				if (closeList.get(i + j) > refReverseList.get(i + j))
					upCount++;
			}
			psyList.add((double) upCount / n * 100);

		}

		return psyList;
	}

	/**
	 * A days value of 0 or less therefore only tests for null.
	 */
	private boolean listSizeShort(List<?> list, int days) {
		return list == null || list.size() < days;
	}

}
