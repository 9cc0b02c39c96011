/*
 * Helpers that turn raw cell readings into display values: they flip the sign of a signal reading,
 * split LTE and NR cell identities into a base-station part and a cell part written into the given
 * SIM bean, and map channel numbers to band descriptions. lookupEarfcnBand is the LTE entry point;
 * it routes each EARFCN to lookupFddBand or lookupTddBand by numeric range, while lookupUarfcnBand
 * handles a separate, much larger numbering on its own. Every lookup is a chain of inclusive
 * ranges tested top to bottom, the first match wins, and a channel with no match yields a
 * default-constructed EarfcnCalcBean rather than null.
 */
package app.selector;

import android.text.TextUtils;

import com.dalvetix.lib_bean.mobile.EarfcnCalcBean;
import com.dalvetix.lib_bean.mobile.PhoneSim4gBean;
import com.dalvetix.lib_bean.mobile.PhoneSim5gBean;
import com.dalvetix.lib_bean.mobile.PhoneSimBaseBean;

/**
 * Holds no state; every member is static, so no instance is ever needed.
 */
public class CellBandUtils {

    /**
     * Turns a non-negative reading negative and leaves negative values and Integer.MAX_VALUE as
     * they are, so 85 becomes -85, -90 stays -90 and 0 stays 0; because MAX_VALUE is passed
     * through, callers can still compare the result against it.
     */
    public static int negate(int rssi) {
        return rssi != Integer.MAX_VALUE && rssi >= 0 ? rssi * -1 : rssi;
    }

    /**
     * 根据cellId获取eci
     */
    public static String fillFourgCell(int cellLte, PhoneSimBaseBean phoneSimBaseBean) {
        // The bean must be a PhoneSim4gBean or the cast throws ClassCastException. The identity is
        // split in hexadecimal: the last two hex digits (low 8 bits) form the cell part and all
        // digits before them the eNB part, both written back in decimal. Example: 1715004 is hex
        // 1a2b3c, giving eNB 0x1a2b = 6699, cell 0x3c = 60 and the string 6699-60.
        PhoneSim4gBean phoneSim4gBean = (PhoneSim4gBean) phoneSimBaseBean;
        String hex = Integer.toHexString(cellLte);
        // Values 0 to 255 have at most two hex digits and leave no eNB part, so all three bean
        // fields and the return value become a dash. A negative input is printed by toHexString as
        // eight two's-complement digits and is then split like any large value.
        if (TextUtils.isEmpty(hex) || hex.length() <= 2) {
            phoneSim4gBean.fourgEci = "-";
            phoneSim4gBean.fourgEnb = "-";
            phoneSim4gBean.fourgCellId = "-";
            return "-";
        }
        // All but the last two digits; with exactly three digits the eNB part is a single digit,
        // e.g. 0x1ff gives 1-255.
        String enbHex = hex.substring(0, hex.length() - 2);
        String cellHex = hex.substring(hex.length() - 2, hex.length());
        // The eNB part has at most six hex digits (at most 0xffffff = 16777215), so parseInt
        // cannot overflow here.
        String eci = Integer.parseInt(enbHex, 16) + "-" + Integer.parseInt(cellHex, 16);
        phoneSim4gBean.fourgEci = eci;
        phoneSim4gBean.fourgEnb = Integer.parseInt(enbHex, 16) + "";
        phoneSim4gBean.fourgCellId = Integer.parseInt(cellHex, 16) + "";
        return eci;
    }

    /**
     * 获取eci
     */
    public static String fillFivegCell(long cellNr, PhoneSimBaseBean phoneSimBaseBean) {
        // Same split as fillFourgCell but done arithmetically: dividing by 4096 takes the low 12
        // bits as the cell part and the rest as the gNB part. Example: 4096005 gives gNB 1000 and
        // cell 5, returned as 1000-5. Java's / and % truncate toward zero, so a negative input
        // yields a non-positive gNB and a negative cell part. The bean must be a PhoneSim5gBean or
        // the cast fails.
        PhoneSim5gBean phoneSim5gBean = (PhoneSim5gBean) phoneSimBaseBean;
        long gnb = cellNr / 4096;
        long cellId = cellNr % 4096;
        phoneSim5gBean.fivegEci = gnb + "-" + cellId;
        phoneSim5gBean.fivegGnb = gnb + "";
        phoneSim5gBean.fivegCellId = cellId + "";
        return gnb + "-" + cellId;
    }

    /**
     * @param earfcn earfcn
     * @Description 根据earfcn获取band
     */
    public static EarfcnCalcBean lookupEarfcnBand(int earfcn) {
        // True only when the channel lies outside both 0–9919 and 65536–70645, the two spans the
        // FDD table covers; those spans go to lookupFddBand. Outside them, 36000–60254 goes to the
        // TDD table and anything else gets an empty bean. Examples: 1300 gives band 3, 38000 gives
        // band 38, 20000 gives an empty bean.
        if ((earfcn < 0 || 9919 < earfcn) && (65536 > earfcn || 70645 < earfcn)) {
            if (36000 <= earfcn && 60254 >= earfcn) {
                return lookupTddBand(earfcn);
            }
            return new EarfcnCalcBean();
        }
        return lookupFddBand(earfcn);
    }

    /**
     * Also callable directly, in which case negative input and the gaps between rows (for example
     * 2650–2749, 4950–5009, 5380–5729 and 7400–7699) fall through to the empty bean at the end.
     * Each row passes the band number, a label, a second string, one of FDD, SDL or TDD, two
     * doubles and an int.
     */
    public static EarfcnCalcBean lookupFddBand(int earfcn) {
        // 0–599 skips the chain and lands in the else branch as band 1; every other value,
        // negatives included, is tested row by row.
        if (earfcn < 0 || 599 < earfcn) {
            if (600 <= earfcn && 1199 >= earfcn) {
                return new EarfcnCalcBean(2, "1900 PCS", "60", "FDD", 1960.0d, 1880.0d, 18900);
            } else if (1200 <= earfcn && 1949 >= earfcn) {
                return new EarfcnCalcBean(3, "1800+", "75", "FDD", 1842.5d, 1747.5d, 19575);
            } else if (1950 <= earfcn && 2399 >= earfcn) {
                return new EarfcnCalcBean(4, "AWS-1", "45", "FDD", 2132.5d, 1732.5d, 20175);
            } else if (2400 <= earfcn && 2649 >= earfcn) {
                return new EarfcnCalcBean(5, "850", "25", "FDD", 881.5d, 836.5d, 20525);
            } else if (2750 <= earfcn && 3449 >= earfcn) {
                return new EarfcnCalcBean(7, "2660", "70", "FDD", 2655.0d, 2635.0d, 21100);
            } else if (3450 <= earfcn && 3799 >= earfcn) {
                return new EarfcnCalcBean(8, "900 GSM", "35", "FDD", 942.5d, 897.5d, 21625);
            } else if (3800 <= earfcn && 4149 >= earfcn) {
                return new EarfcnCalcBean(9, "1800", "35", "FDD", 1862.5d, 1767.5d, 21975);
            } else if (4150 <= earfcn && 4749 >= earfcn) {
                return new EarfcnCalcBean(10, "AWS-1+", "60", "FDD", 2140.0d, 1740.0d, 22450);
            } else if (4750 <= earfcn && 4949 >= earfcn) {
                return new EarfcnCalcBean(11, "1500 Lower", "20", "FDD", 1486.0d, 1438.0d, 22850);
            } else if (5010 <= earfcn && 5179 >= earfcn) {
                return new EarfcnCalcBean(12, "700 a", "17", "FDD", 737.5d, 707.5d, 23095);
            } else if (5180 <= earfcn && 5279 >= earfcn) {
                return new EarfcnCalcBean(13, "700 c", "10", "FDD", 751.0d, 782.0d, 23230);
            } else if (5280 <= earfcn && 5379 >= earfcn) {
                return new EarfcnCalcBean(14, "700 PS", "10", "FDD", 763.0d, 793.0d, 23330);
            } else if (5730 <= earfcn && 5849 >= earfcn) {
                return new EarfcnCalcBean(17, "700 b", "12", "FDD", 740.0d, 710.0d, 23790);
            } else if (5850 <= earfcn && 5999 >= earfcn) {
                return new EarfcnCalcBean(18, "800 Lower", "15", "FDD", 867.5d, 822.5d, 23925);
            } else if (6000 <= earfcn && 6149 >= earfcn) {
                return new EarfcnCalcBean(19, "800 Upper", "15", "FDD", 882.5d, 837.5d, 23925);
            } else if (6150 <= earfcn && 6449 >= earfcn) {
                return new EarfcnCalcBean(20, "800 DD", "30", "FDD", 806.0d, 847.0d, 24300);
            } else if (6450 <= earfcn && 6599 >= earfcn) {
                return new EarfcnCalcBean(21, "1500 Upper", "15", "FDD", 1503.5d, 1455.5d, 24525);
            } else if (6600 <= earfcn && 7399 >= earfcn) {
                return new EarfcnCalcBean(22, "3500", "80", "FDD", 3550.0d, 3450.0d, 25000);
            } else if (7700 <= earfcn && 8039 >= earfcn) {
                return new EarfcnCalcBean(24, "1600 L-band", "34", "FDD", 1542.0d, 1643.5d, 25870);
            } else if (8040 <= earfcn && 8689 >= earfcn) {
                return new EarfcnCalcBean(25, "1900+", "65", "FDD", 1692.5d, 1882.5d, 26365);
            } else if (8690 <= earfcn && 9039 >= earfcn) {
                return new EarfcnCalcBean(26, "850+", "35", "FDD", 876.5d, 831.5d, 26865);
            } else if (9040 <= earfcn && 9209 >= earfcn) {
                return new EarfcnCalcBean(27, "800 SMR", "17", "FDD", 860.5d, 815.5d, 27125);
            } else if (9210 <= earfcn && 9659 >= earfcn) {
                return new EarfcnCalcBean(28, "700 APT", "45", "FDD", 780.5d, 725.5d, 27435);
            } else if (9660 <= earfcn && 9769 >= earfcn) {
                // Band 29 is an SDL row, so its second double and its int are zero;
                // lookupEarfcnBand still sends it here because it lies inside 0–9919.
                return new EarfcnCalcBean(29, "700 d", "11", "SDL", 722.5d, 0d, 0);
            } else if (9770 <= earfcn && 9869 >= earfcn) {
                return new EarfcnCalcBean(30, "2300 WCS", "11", "FDD", 2355.0d, 2310.0d, 27710);
            } else if (9870 <= earfcn && 9919 >= earfcn) {
                return new EarfcnCalcBean(31, "450", "11", "FDD", 465.0d, 455.0d, 27785);
            } else if (65536 <= earfcn && 66435 >= earfcn) {
                return new EarfcnCalcBean(65, "2100+", "90", "FDD", 2155.0d, 1965.0d, 131522);
            } else if (66436 <= earfcn && 67335 >= earfcn) {
                return new EarfcnCalcBean(66, "AWS-3", "90/70", "FDD", 2155.0d, 1745.0d, 132322);
            } else if (67336 <= earfcn && 67535 >= earfcn) {
                return new EarfcnCalcBean(67, "700 EU", "20", "SDL", 748.0d, 0d, 0);
            } else if (67536 <= earfcn && 67835 >= earfcn) {
                return new EarfcnCalcBean(68, "700 ME", "30", "FDD", 768.0d, 713.0d, 132822);
            } else if (67836 <= earfcn && 68335 >= earfcn) {
                return new EarfcnCalcBean(69, "DL B38", "50", "SDL", 2595.0d, 0d, 0);
            } else if (68336 <= earfcn && 68585 >= earfcn) {
                return new EarfcnCalcBean(70, "AWS-4", "25/15", "FDD", 2007.5d, 1702.5d, 133047);
            } else if (68586 <= earfcn && 68935 >= earfcn) {
                return new EarfcnCalcBean(71, "600", "35", "FDD", 634.5d, 680.5d, 133297);
            } else if (68936 <= earfcn && 68985 >= earfcn) {
                return new EarfcnCalcBean(72, "450 PMR/PAMR", "5", "FDD", 463.5d, 453.5d, 133497);
            } else if (68986 <= earfcn && 69035 >= earfcn) {
                return new EarfcnCalcBean(73, "450 APAC", "5", "FDD", 462.5d, 452.5d, 133547);
            } else if (69036 <= earfcn && 69465 >= earfcn) {
                return new EarfcnCalcBean(74, "L-band", "43", "FDD", 1496.5d, 1448.5d, 133787);
            } else if (69466 <= earfcn && 70315 >= earfcn) {
                return new EarfcnCalcBean(75, "DL B50", "85", "SDL", 1747.5d, 0d, 0);
            } else if (70316 <= earfcn && 70365 >= earfcn) {
                return new EarfcnCalcBean(76, "DL B51", "5", "SDL", 1429.5d, 0d, 0);
            } else if (70366 <= earfcn && 70545 >= earfcn) {
                return new EarfcnCalcBean(85, "700 a+", "18", "FDD", 737.0d, 707.0d, 134092);
            } else if (70546 <= earfcn && 70595 >= earfcn) {
                return new EarfcnCalcBean(87, "410", "5", "FDD", 422.5d, 412.5d, 134207);
            } else if (70596 <= earfcn && 70645 >= earfcn) {
                return new EarfcnCalcBean(88, "410+", "5", "FDD", 424.5d, 414.5d, 134257);
            }
        } else {
            return new EarfcnCalcBean(1, "2100", "60", "FDD", 2140.0d, 1950.0d, 18300);
        }
        // Reached when no row matched; callers get this default bean, never null.
        return new EarfcnCalcBean();
    }

    /**
     * @param arfcn NR-ARFCN
     * @Description 根据uArfcn获取band
     */
    public static EarfcnCalcBean lookupUarfcnBand(int arfcn) {
        // Independent of lookupEarfcnBand and tested strictly in order, so where ranges overlap
        // the earlier row wins: 390000 lies in both the band 2 and band 25 ranges and returns band
        // 2, and 428000 returns band 1 rather than band 65. Bounds are inclusive at both ends, so
        // a shared boundary such as 149200 belongs to band 12, not band 13.
        if (422000 <= arfcn && 434000 >= arfcn) {
            return new EarfcnCalcBean(1, "2100", "60", "FDD", 2140.0d, 1950.0d, 18300);
        } else if (386000 <= arfcn && 398000 >= arfcn) {
            return new EarfcnCalcBean(2, "1900 PCS", "60", "FDD", 1960.0d, 1880.0d, 18900);
        } else if (361000 <= arfcn && 376000 >= arfcn) {
            return new EarfcnCalcBean(3, "1800+", "75", "FDD", 1842.5d, 1747.5d, 19575);
        } else if (173800 <= arfcn && 178800 >= arfcn) {
            return new EarfcnCalcBean(5, "850", "25", "FDD", 881.5d, 836.5d, 20525);
        } else if (524000 <= arfcn && 538000 >= arfcn) {
            return new EarfcnCalcBean(7, "2660", "70", "FDD", 2655.0d, 2635.0d, 21100);
        } else if (185000 <= arfcn && 192000 >= arfcn) {
            return new EarfcnCalcBean(8, "900 GSM", "35", "FDD", 942.5d, 897.5d, 21625);
        } else if (145800 <= arfcn && 149200 >= arfcn) {
            return new EarfcnCalcBean(12, "700 a", "17", "FDD", 737.5d, 707.5d, 23095);
        } else if (149200 <= arfcn && 151200 >= arfcn) {
            return new EarfcnCalcBean(13, "700 c", "10", "FDD", 751.0d, 782.0d, 23230);
        } else if (151600 <= arfcn && 153600 >= arfcn) {
            return new EarfcnCalcBean(14, "700 PS", "10", "FDD", 763.0d, 793.0d, 23330);
        } else if (172000 <= arfcn && 175000 >= arfcn) {
            return new EarfcnCalcBean(18, "800 Lower", "15", "FDD", 867.5d, 822.5d, 23925);
        } else if (158200 <= arfcn && 164200 >= arfcn) {
            return new EarfcnCalcBean(20, "800 DD", "30", "FDD", 806.0d, 847.0d, 24300);
        } else if (305000 <= arfcn && 311800 >= arfcn) {
            return new EarfcnCalcBean(24, "1600 L-band", "34", "FDD", 1542.0d, 1643.5d, 25870);
        } else if (386000 <= arfcn && 399000 >= arfcn) {
            return new EarfcnCalcBean(25, "1900+", "65", "FDD", 1692.5d, 1882.5d, 26365);
        } else if (171800 <= arfcn && 178800 >= arfcn) {
            return new EarfcnCalcBean(26, "850+", "35", "FDD", 876.5d, 831.5d, 26865);
        } else if (151600 <= arfcn && 160600 >= arfcn) {
            return new EarfcnCalcBean(28, "700 APT", "45", "FDD", 780.5d, 725.5d, 27435);
        } else if (143400 <= arfcn && 145600 >= arfcn) {
            return new EarfcnCalcBean(29, "700 d", "11", "SDL", 722.5d, 0d, 0);
        } else if (470000 <= arfcn && 472000 >= arfcn) {
            return new EarfcnCalcBean(30, "2300 WCS", "11", "FDD", 2355.0d, 2310.0d, 27710);
        } else if (402000 <= arfcn && 405000 >= arfcn) {
            // TDD rows, like SDL rows, carry zero in the second double and in the int.
            return new EarfcnCalcBean(34, "TD 2000", "15", "TDD", 2017.5d, 0d, 0);
        } else if (514000 <= arfcn && 524000 >= arfcn) {
            return new EarfcnCalcBean(38, "TD 2600", "50", "TDD", 2595.0d, 0d, 0);
        } else if (376000 <= arfcn && 384000 >= arfcn) {
            return new EarfcnCalcBean(39, "TD 1900+", "40", "TDD", 1900.0d, 0d, 0);
        } else if (460000 <= arfcn && 480000 >= arfcn) {
            return new EarfcnCalcBean(40, "TD 2300", "100", "TDD", 2350.0d, 0d, 0);
        } else if (499200 <= arfcn && 537999 >= arfcn) {
            return new EarfcnCalcBean(41, "TD 2600+", "194", "TDD", 2593.0d, 0d, 0);
        } else if (743333 <= arfcn && 795000 >= arfcn) {
            return new EarfcnCalcBean(46, "TD Unlicensed", "775", "TDD", 5537.5d, 0d, 0);
        } else if (636667 <= arfcn && 646666 >= arfcn) {
            return new EarfcnCalcBean(48, "TD 3600", "150", "TDD", 3625.0d, 0d, 0);
        } else if (286400 <= arfcn && 303400 >= arfcn) {
            return new EarfcnCalcBean(50, "TD 1500+", "85", "TDD", 1474.5d, 0d, 0);
        } else if (285400 <= arfcn && 286400 >= arfcn) {
            return new EarfcnCalcBean(51, "TD 1500-", "5", "TDD", 1429.5d, 0d, 0);
        } else if (496700 <= arfcn && 499000 >= arfcn) {
            return new EarfcnCalcBean(53, "TD 2500", "11.5", "TDD", 2489.5d, 0d, 0);
        } else if (422000 <= arfcn && 440000 >= arfcn) {
            return new EarfcnCalcBean(65, "2100+", "90", "FDD", 2155.0d, 1965.0d, 131522);
        } else if (422000 <= arfcn && 440000 >= arfcn) {
            return new EarfcnCalcBean(66, "AWS-3", "90/70", "FDD", 2155.0d, 1745.0d, 132322);
        } else if (147600 <= arfcn && 151600 >= arfcn) {
            return new EarfcnCalcBean(67, "700 EU", "20", "SDL", 748.0d, 0d, 0);
        } else if (399000 <= arfcn && 404000 >= arfcn) {
            return new EarfcnCalcBean(70, "AWS-4", "25/15", "FDD", 2007.5d, 1702.5d, 133047);
        } else if (123400 <= arfcn && 130400 >= arfcn) {
            return new EarfcnCalcBean(71, "600", "35", "FDD", 634.5d, 680.5d, 133297);
        } else if (295000 <= arfcn && 303600 >= arfcn) {
            return new EarfcnCalcBean(74, "L-band", "43", "FDD", 1496.5d, 1448.5d, 133787);
        } else if (286400 <= arfcn && 303400 >= arfcn) {
            return new EarfcnCalcBean(75, "DL B50", "85", "SDL", 1747.5d, 0d, 0);
        } else if (285400 <= arfcn && 286400 >= arfcn) {
            return new EarfcnCalcBean(76, "DL B51", "5", "SDL", 1429.5d, 0d, 0);
        } else if (620000 <= arfcn && 680000 >= arfcn) {
            // The two widest rows; values from 680001 to 693333 match neither and fall through to
            // the empty bean.
            return new EarfcnCalcBean(77, "TD 3700", "900", "TDD", 3750.0d, 0d, 0);
        } else if (693334 <= arfcn && 733332 >= arfcn) {
            return new EarfcnCalcBean(79, "TD 4700", "600", "TDD", 4700.0d, 0d, 0);
        }
        // No range matched: an empty default bean, as in the LTE lookups.
        return new EarfcnCalcBean();
    }

    /**
     * @param earfcn earfcn
     * @Description 根据Earfcn查询对应TDD信息
     */
    public static EarfcnCalcBean lookupTddBand(int earfcn) {
        // Normally reached through lookupEarfcnBand for 36000–60254. Rows are tested in order, and
        // since the band 40 row already claims 38650–39649, the band 41 row only matches
        // 39650–41589: 40000 returns band 41 and 39000 returns band 40.
        if (36000 <= earfcn && 36199 >= earfcn) {
            return new EarfcnCalcBean(33, "TD 1900", "20", "TDD", 1910.0d, 0d, 0);
        } else if (36200 <= earfcn && 36349 >= earfcn) {
            return new EarfcnCalcBean(34, "TD 2000", "15", "TDD", 2017.5d, 0d, 0);
        } else if (36350 <= earfcn && 36949 >= earfcn) {
            return new EarfcnCalcBean(35, "TD PCS Lower", "60", "TDD", 1880.0d, 0d, 0);
        } else if (36950 <= earfcn && 37549 >= earfcn) {
            return new EarfcnCalcBean(36, "TD PCS Upper", "60", "TDD", 1960.0d, 0d, 0);
        } else if (37550 <= earfcn && 37749 >= earfcn) {
            return new EarfcnCalcBean(37, "TD PCS Center gap", "20", "TDD", 1920.0d, 0d, 0);
        } else if (37750 <= earfcn && 38249 >= earfcn) {
            return new EarfcnCalcBean(38, "TD 2600", "50", "TDD", 2595.0d, 0d, 0);
        } else if (38250 <= earfcn && 38649 >= earfcn) {
            return new EarfcnCalcBean(39, "TD 1900+", "40", "TDD", 1900.0d, 0d, 0);
        } else if (38650 <= earfcn && 39649 >= earfcn) {
            return new EarfcnCalcBean(40, "TD 2300", "100", "TDD", 2350.0d, 0d, 0);
        } else if (38650 <= earfcn && 41589 >= earfcn) {
            return new EarfcnCalcBean(41, "TD 2600+", "194", "TDD", 2593.0d, 0d, 0);
        } else if (41590 <= earfcn && 43589 >= earfcn) {
            return new EarfcnCalcBean(42, "TD 3500", "200", "TDD", 3500.0d, 0d, 0);
        } else if (43590 <= earfcn && 45589 >= earfcn) {
            return new EarfcnCalcBean(43, "TD 3700", "200", "TDD", 3700.0d, 0d, 0);
        } else if (45590 <= earfcn && 46589 >= earfcn) {
            return new EarfcnCalcBean(44, "TD 700", "100", "TDD", 753.0d, 0d, 0);
        } else if (46590 <= earfcn && 46789 >= earfcn) {
            return new EarfcnCalcBean(45, "TD 1500", "20", "TDD", 1457.0d, 0d, 0);
        } else if (46790 <= earfcn && 54539 >= earfcn) {
            return new EarfcnCalcBean(46, "TD Unlicensed", "775", "TDD", 5537.5d, 0d, 0);
        } else if (54540 <= earfcn && 55239 >= earfcn) {
            return new EarfcnCalcBean(47, "TD V2X", "70", "TDD", 5890.0d, 0d, 0);
        } else if (55240 <= earfcn && 56739 >= earfcn) {
            return new EarfcnCalcBean(48, "TD 3600", "150", "TDD", 3625.0d, 0d, 0);
        } else if (56740 <= earfcn && 58239 >= earfcn) {
            return new EarfcnCalcBean(49, "TD 3600r", "150", "TDD", 3625.0d, 0d, 0);
        } else if (58240 <= earfcn && 59089 >= earfcn) {
            return new EarfcnCalcBean(50, "TD 1500+", "85", "TDD", 1474.5d, 0d, 0);
        } else if (59090 <= earfcn && 59139 >= earfcn) {
            return new EarfcnCalcBean(51, "TD 1500-", "5", "TDD", 1429.5d, 0d, 0);
        } else if (59140 <= earfcn && 60139 >= earfcn) {
            return new EarfcnCalcBean(52, "TD 3300", "100", "TDD", 3350.0d, 0d, 0);
        } else if (60140 <= earfcn && 60254 >= earfcn) {
            return new EarfcnCalcBean(53, "TD 2500", "11.5", "TDD", 2489.5d, 0d, 0);
        }
        // Returned for values outside 36000–60254 when the method is called directly.
        return new EarfcnCalcBean();
    }
}
