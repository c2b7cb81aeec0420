/*
 * Holds app-wide settings and game data as static fields: table names and their column lists,
 * price and threshold tables, item-type and role strings, and mutable game state. It also has
 * helpers for package info, loading bitmaps from raw resources, and random rolls. Mutable statics
 * such as HERO_ID, the equipped-slot flags and the counters are shared by every screen in the
 * process. getAttr ties these together: it reads the current hero's equipped goods and skills
 * through the DAOs, takes base stats from the Hero singleton, scales them with calcPow, and
 * returns a list of derived stats.
 */
package jason.tiny.mir.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jason.tiny.mir.dao.GoodsDAO;
import jason.tiny.mir.dao.HeroSkillDAO;
import jason.tiny.mir.model.Goods;
import jason.tiny.mir.model.Hero;
import jason.tiny.mir.model.HeroSkill;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Constant {
    public static final boolean DEV_MODE = false;

    /**
     * Broadcast action that BaseActivity sends from its exit menu item and that every open
     * BaseActivity listens for.
     */
    public static final String EXIT_APP = "jason.tiny.mir";

    public static final String MODEL = "jason.tiny.mir.model.";
    public static final String MIR = "mir";
    // 有米需要
    public static final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";

    public static int offerNum = 0;
    public static boolean openOffer = false;

    public static final int NOTIFICATION_ID = 322;

    public static final String DB_NAME = "Mir.db";
    public static final int DB_VERSION = 1;

    /**
     * Selector tags for getAppInfo; any other value makes it return an empty string.
     */
    public static final int VERSION_NAME = 1;
    public static final int PACKAGE_NAME = 2;

    public static final String TABLE_HERO = "table_hero";
    public static final String TABLE_HERO_GOODS = "table_hero_goods";
    public static final String TABLE_HERO_CURE = "table_hero_cure";
    public static final String TABLE_HERO_SKILL = "table_hero_skill";
    public static final String TABLE_HERO_ACHIEVE = "table_hero_achieve";
    public static final String TABLE_WEAPON = "table_weapon";
    public static final String TABLE_HELMET = "table_helment";
    public static final String TABLE_NECKLACE = "table_necklace";
    public static final String TABLE_BANGLE = "table_bangle";
    public static final String TABLE_CLOTHES = "table_clothes";
    public static final String TABLE_RING = "table_ring";
    public static final String TABLE_SHOES = "table_shoes";
    public static final String TABLE_CURE = "table_cure";
    public static final String TABLE_SKILL = "table_skill";
    public static final String TABLE_OTHER = "table_other";
    public static final String TABLE_MAP_MONSTER = "table_map_monster";
    public static final String TABLE_ACHIEVE = "table_achieve";
    public static final String TABLE_TIME = "table_time";

    public static final String UPDATE_EQUIPMENT = "update_equipment";
    public static final String UPDATE_GOODS = "update_goods";
    public static final String UPDATE_CURE = "update_cure";
    public static final String UPDATE_ACHIEVE = "update_achieve";
    public static final String UPDATE_FORGE = "update_forge";
    public static final String UPDATE_ATTRIBUTION = "update_attribution";

    public static final int STORE = 0;
    public static final int FORGE = 1;

    public static final int EQUIPMENT = 1;
    public static final int SKILL = 2;
    public static final int CURE_ACTIVITY = 1;
    public static final int GOODS_ACTIVITY = 0;

    public static int STR_ADD = 1;
    public static int VIT_ADD = 1;
    public static int INT_ADD = 1;
    public static int AGI_ADD = 1;

    /**
     * Mutable; getAttr loads goods and skills for whatever hero id is set here when it is called.
     */
    public static int HERO_ID = 1;
    public static final int HERO_SKILL_ROLE_NUM = 5;
    public static String HERO_ROLE;

    public static boolean HERO_WEAPON = false;
    public static boolean HERO_HELMET = false;
    public static boolean HERO_NECKLACE = false;
    public static boolean HERO_BANGLE_LEFT = false;
    public static boolean HERO_CLOTHES = false;
    public static boolean HERO_BANGLE_RIGHT = false;
    public static boolean HERO_RING_LEFT = false;
    public static boolean HERO_SHOES = false;
    public static boolean HERO_RING_RIGHT = false;

    public static final int STR = 1;
    public static final int VIT = 2;
    public static final int INT = 3;
    public static final int AGI = 4;
    public static final int ATTRIBUTION = 0;

    /**
     * Fifty ascending values followed by a trailing 0, giving 51 entries.
     */
    public static final int[] LEVEL = new int[]{100, 200, 300, 400, 600,
            900, 1200, 1700, 2500, 4000, 6000, 8000, 11000, 13000, 16000,
            19000, 25000, 40000, 60000, 85000, 110000, 150000, 200000,
            260000, 330000, 400000, 480000, 570000, 700000, 840000,
            980000, 1130000, 1280000, 1450000, 1650000, 1900000,
            2150000, 2400000, 2700000, 3000000, 3400000, 3900000,
            4400000, 5000000, 5500000, 6200000, 6900000, 7800000,
            8800000, 10000000, 0};

    public static int HERO_LIMIT = 7;
    public static final int PLUS_LIMIT = 7;
    public static int HERO_LEVEL_LIMIT = 50;

    public static boolean DO_DB_ON_CREATE = false;

    /**
     * Item-type strings; getAttr compares goods types against these to choose which stat an item
     * adds to.
     */
    public static final String NECKLACE = "项链";
    public static final String RING = "戒指";
    public static final String BANGLE = "手镯";
    public static final String HELMET = "头盔";
    public static final String CLOTHES = "衣服";
    public static final String SHOES = "鞋子";
    public static final String WEAPON = "武器";
    public static final String WHEEL = "幸运转盘券";

    /**
     * Role strings; getAttr branches on FA, ZHAN and CHI.
     */
    public static final String ZHAN = "战士";
    public static final String FA = "法师";
    public static final String CHI = "刺客";

    public static final String OTHER = "其他";
    public static final String CURE = "药品";
    public static final String BOY = "男";
    public static final String GIRL = "女";

    public static int statusCount = 0;
    public static int bagCount = 0;
    public static int campCount = 0;

    public static final int ACHIEVE_LEVEL = 1;
    public static final int ACHIEVE_COIN = 2;
    public static final int ACHIEVE_TIME_ADD = 3;
    public static final int ACHIEVE_TIME_EVERYDAY = 4;
    public static final int ACHIEVE_HP = 5;
    public static final int ACHIEVE_MP = 6;
    public static final int ACHIEVE_SKILL_FULL = 7;
    public static final int ACHIEVE_SKILL_MAX = 8;
    public static final int ACHIEVE_SUIT = 9;
    public static final int ACHIEVE_PLUS = 10;
    public static final int ACHIEVE_MONSTER = 11;
    public static final int ACHIEVE_GET_MONEY = 12;
    public static final int ACHIEVE_BAG_FULL = 13;
    public static final int ACHIEVE_EQUIPMENT_FULL = 14;
    public static final int ACHIEVE_PLUS_WEAPON = 15;
    public static final int ACHIEVE_PLUS_CLOTHES = 16;
    public static final int ACHIEVE_TIME_IN = 17;

    public static int exploreCount = 0;

    /**
     * getAttr passes USED to fetch only equipped goods; both values are plain non-final ints.
     */
    public static int USED = 1;
    public static int UNUSED = 2;

    /**
     * Fifty prices, each the previous one times 1.1 rounded to the nearest whole number, e.g. 121
     * * 1.1 = 133.1 gives 133 and 133 * 1.1 = 146.3 gives 146.
     */
    public static final int[] SKILL_PRICE = new int[]{100, 110, 121, 133,
            146, 161, 177, 194, 214, 235, 259, 285, 313, 345, 379, 417,
            459, 505, 555, 611, 672, 740, 814, 895, 984, 1083, 1191,
            1310, 1442, 1586, 1744, 1919, 2111, 2322, 2554, 2810, 3091,
            3400, 3740, 4114, 4525, 4978, 5476, 6024, 6626, 7289, 8017,
            8819, 9701, 10671};

    /**
     * Column name lists, one per table constant above; the per-hero tables all carry heroId to
     * link their rows to a hero.
     */
    public static final String[] HERO_FIELD = new String[]{"heroId",
            "heroName", "role", "sex", "imageAddress", "coin", "level",
            "exp", "hpNow", "hpLimit", "mpNow", "mpLimit", "heroSTR",
            "heroINT", "heroVIT", "heroAGI", "cureNumber", "goodsNumber"};

    public static final String[] HERO_GOODS_FIELD = new String[]{"goodsId",
            "heroId", "goodsName", "role", "sex", "type", "level",
            "imageAddress", "goodsSTR", "goodsINT", "goodsVIT", "goodsAGI",
            "plus", "used", "price"};

    public static final String[] HERO_CURE_FIELD = new String[]{"cureId",
            "heroId", "cureName", "hp", "mp", "imageAddress", "price"};

    public static final String[] HERO_SKILL_FIELD = new String[]{"skillId",
            "heroId", "skillName", "role", "plus", "plusLimit", "level",
            "ratio", "imageAddress", "step"};

    public static final String[] HERO_ACHIEVE_FIELD = new String[]{"achieveId", "heroId", "type", "countNow",
            "countNeed", "exp", "coin"};

    public static final String[] WEAPON_FIELD = new String[]{"weaponName",
            "role", "level", "weaponSTR", "weaponINT", "price", "imageAddress"};

    public static final String[] HELMET_FIELD = new String[]{"helmetName",
            "role", "level", "helmetVIT", "price", "imageAddress"};

    public static final String[] NECKLACE_FIELD = new String[]{"necklaceName",
            "role", "level", "necklaceSTR", "necklaceINT", "price",
            "imageAddress"};

    public static final String[] BANGLE_FIELD = new String[]{"bangleName",
            "role", "level", "bangleVIT", "price", "imageAddress"};

    public static final String[] CLOTHES_FIELD = new String[]{"clothesName",
            "role", "level", "clothesVIT", "price", "imageAddress"};

    public static final String[] RING_FIELD = new String[]{"ringName", "role",
            "level", "ringSTR", "ringINT", "price", "imageAddress"};

    public static final String[] SHOES_FIELD = new String[]{"shoesName",
            "role", "level", "shoesAGI", "price", "imageAddress"};

    public static final String[] SKILL_FIELD = new String[]{"skillName",
            "role", "level", "initRatio", "step", "imageAddress"};

    public static final String[] CURE_FIELD = new String[]{"cureName", "hp",
            "mp", "price", "imageAddress"};

    public static final String[] OTHER_FIELD = new String[]{"otherName",
            "price", "level", "description", "imageAddress"};

    public static final String[] MAP_MONSTER_FIELD = new String[]{"id", "mapName", "mapLayer",
            "mapLevel", "monsterName", "monsterHp", "monsterSTR", "monsterVIT",
            "monsterAGI", "monsterCoin", "monsterExp"};

    public static final String[] ACHIEVE_FIELD = new String[]{"type", "initCountNeed",
            "initExp", "initCoin"};

    public static final String[] TIME_FIELD = new String[]{"id", "year",
            "month", "day", "hour", "min", "sec", "count"};

    /**
     * One seven-entry list of suit names for each role string ZHAN, FA and CHI.
     */
    public static final String[] SUIT_ZHAN = new String[]{"强力", "勇者", "战士",
            "力量", "神力", "圣战", "龙战"};

    public static final String[] SUIT_FA = new String[]{"空虚", "魔力", "法师",
            "魔法", "恶魔", "法神", "龙光"};

    public static final String[] SUIT_CHI = new String[]{"暗杀", "飞翼", "刺客",
            "幻影", "无形", "黑暗", "龙影"};

    /**
     * Reads this app's own PackageInfo and returns the version name or the package name, depending
     * on tag.
     */
    public static String getAppInfo(Context context, int tag) {

        String versionName = "";
        String packageName = "";
        String ret = "";

        // Any lookup failure is swallowed, which leaves both names empty, so the caller gets an
        // empty string.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            packageName = pi.packageName;
            // A missing or empty version name returns an empty string for either tag, including
            // PACKAGE_NAME.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }

        switch (tag) {
            case Constant.VERSION_NAME:
                ret = versionName;
                break;

            case Constant.PACKAGE_NAME:
                ret = packageName;
                break;
        }

        return ret;
    }

    /**
     * Resolves a raw resource id by name within the app's package, then decodes that stream as a
     * bitmap. decodeStream returns null if the data is not an image; an unknown name yields id 0,
     * which openRawResource rejects with Resources.NotFoundException.
     */
    public static Bitmap getRawResByName(Context context, String name) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        int resID = context.getResources().getIdentifier(name, "raw",
                appInfo.packageName);

        Bitmap bitmap = null;
        if (bitmap == null) {
            InputStream is = context.getResources().openRawResource(resID);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Marks the pixel memory as purgeable, so older Android releases may drop it under
            // memory pressure and decode it again later.
            options.inPurgeable = true;
            bitmap = BitmapFactory.decodeStream(is, null, options);
            // The stream is closed after decoding; a close failure is only logged, and the decoded
            // bitmap is still returned.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    public static String generateSex() {
        // Math.random() * 2 truncates to 0 or 1 with equal odds; 0 keeps BOY and 1 gives GIRL.
        int randomSex = (int) (Math.random() * 2);

        String jReturn = Constant.BOY;
        if (randomSex != 0) {
            jReturn = Constant.GIRL;
        }

        return jReturn;
    }

    /**
     * Randomly raises a value by 0 to just under 25 percent half of the time and otherwise returns
     * it unchanged.
     */
    public static int enhance(int jCount) {
        int probability = (int) (Math.random() * 10);

        // probability ranges over 0 to 9, so values 0 to 4 give a 50 percent chance.
        if (probability < 5) {
            // The bonus is jCount * 0.00025 * r with r from 0 to 999, truncated; e.g. jCount 1000
            // and r 400 give 1000 * 0.00025 * 400 = 100, so the result is 1100.
            jCount += (int) (jCount * 0.00025 * ((int) (Math.random() * 1000)));
        }

        return jCount;
    }

    /**
     * Returns (1 + val/100)^level scaled by 100 and truncated, so 100 means no growth; e.g. level
     * 10 and val 5 give 1.05^10 = 1.6289, returned as 162.
     */
    public static int calcPow(int level, int val) {
        return (int) (Math.pow(1 + (val / 100.0), level) * 100);
    }

    /**
     * Builds the hero's current stats in the order STR, INT, VIT, AGI, HP limit, MP limit,
     * combining base stats, level growth, skill ratios and equipped-item bonuses. The AGI entry is
     * added only when the role is ZHAN, FA or CHI.
     */
    public static List<Integer> getAttr(Context context) {
        GoodsDAO mGoodsDAO = new GoodsDAO(context);
        List<Goods> mGoodsList = mGoodsDAO.getByHeroIdUsed(Constant.HERO_ID,
                Constant.USED);
        mGoodsDAO.close();

        HeroSkillDAO mHeroSkillDAO = new HeroSkillDAO(context);
        List<HeroSkill> mHeroSkillList = mHeroSkillDAO.getByHeroId(Constant.HERO_ID);
        mHeroSkillDAO.close();

        Hero mHero = Hero.getInstance();

        List<Integer> mList = new ArrayList<Integer>();
        int STRorINT = 0;
        int VIT = 0;
        int AGI = 0;

        // Weapons, necklaces and rings add both their STR and INT to one pool, helmets, clothes
        // and bangles add VIT, and shoes add AGI; other types add nothing.
        for (int i = 0; i < mGoodsList.size(); i++) {
            Goods mGoods = mGoodsList.get(i);

            if (mGoods.getType().equals(Constant.WEAPON)
                    || mGoods.getType().equals(Constant.NECKLACE)
                    || mGoods.getType().equals(Constant.RING)) {
                STRorINT += mGoods.getGoodsINT() + mGoods.getGoodsSTR();

            } else if (mGoods.getType().equals(Constant.HELMET)
                    || mGoods.getType().equals(Constant.CLOTHES)
                    || mGoods.getType().equals(Constant.BANGLE)) {
                VIT += mGoods.getGoodsVIT();

            } else if (mGoods.getType().equals(Constant.SHOES)) {
                AGI += mGoods.getGoodsAGI();
            }
        }

        // Reads skill rows at indices 5 to 8, so the hero must have at least nine skills. Each
        // ratio acts as a percentage: STR 20, pow 162 and ratio 120 give 20 * 162 * 120 / 10000 =
        // 38 before the item bonus.
        int ratio = mHeroSkillList.get(5).getRatio();
        int pow = calcPow(mHero.getLevel(), 5);
        // For FA the skill ratio and the item pool apply to INT; for every other role they apply
        // to STR. The other stat gets only level growth.
        if (mHero.getRole().equals(Constant.FA)) {
            mList.add(mHero.getHeroSTR() * pow / 100);
            mList.add(mHero.getHeroINT() * pow * ratio / 10000 + STRorINT);
        } else {
            mList.add(mHero.getHeroSTR() * pow * ratio / 10000 + STRorINT);
            mList.add(mHero.getHeroINT() * pow / 100);
        }

        ratio = mHeroSkillList.get(6).getRatio();
        mList.add(mHero.getHeroVIT() * pow * ratio / 10000 + VIT);

        // Agility gets no level-growth factor; it gains 1, 2 or 3 points per level for ZHAN, FA
        // and CHI, plus the shoes bonus.
        if (mHero.getRole().equals(Constant.ZHAN)) {
            mList.add(mHero.getHeroAGI() + mHero.getLevel() * 1 + AGI);
        } else if (mHero.getRole().equals(Constant.FA)) {
            mList.add(mHero.getHeroAGI() + mHero.getLevel() * 2 + AGI);
        } else if (mHero.getRole().equals(Constant.CHI)) {
            mList.add(mHero.getHeroAGI() + mHero.getLevel() * 3 + AGI);
        }

        ratio = mHeroSkillList.get(7).getRatio();
        // The HP and MP limits are scaled by level growth and their own skill ratio but get no
        // item bonus.
        mList.add(mHero.getHpLimit() * pow * ratio / 10000);

        ratio = mHeroSkillList.get(8).getRatio();
        mList.add(mHero.getMpLimit() * pow * ratio / 10000);

        return mList;
    }
}
