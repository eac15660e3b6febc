/*
 * Enumerates sport kinds in two numbering groups that reuse the same numbers. The first 18
 * constants are a legacy set numbered 1 to 18. The 153 SPORT_MODE constants after them are
 * numbered 0 to 152 and grouped by name prefix into GENERAL, FITNESS, CASUAL, BALL, WATER and
 * CHESS. Two static lookups turn an int into a constant: mapping handles the legacy set through a
 * fixed switch, and mappingV2 handles the SPORT_MODE set by position after the first 18 ordinals.
 * Both return null outside their range, so callers must check for null and must know which scheme
 * a number belongs to.
 */
package common.ble.sdk.part_data.data.watch.deviceSport;

public enum DeviceSportType {
    /**
     * Legacy constants: mapping returns them for the numbers 1 to 18 through its switch cases, not
     * through the type field.
     */
    gpsRun(1),
    gpsRide(2),
    gpsOFoot(3),
    run1(4),
    jumpRope(5),
    swim(6),
    run2(7),
    onFoot(8),
    ride(9),
    exercise(10),
    swing(11),
    basketball(12),
    football(13),
    mountaineering(14),
    diving(15),
    yoga(16),
    badminton(17),
    /**
     * Last legacy constant, at ordinal 17. mappingV2 skips ordinals 0 to 17, so adding or removing
     * a constant above this line would shift every mappingV2 result.
     */
    pingpong(18),

    /**
     * First SPORT_MODE constant, at ordinal 18, so mappingV2(0) returns it. Its number restarts at
     * 0, and from here on numbers overlap the legacy ones: 1 is both gpsRun and
     * SPORT_MODE_GENERAL_HIKE.
     */
    SPORT_MODE_GENERAL_RUN(0),
    // 远足
    SPORT_MODE_GENERAL_HIKE(1),
    // 骑行
    SPORT_MODE_GENERAL_BIKE(2),
    // 篮球
    SPORT_MODE_GENERAL_BASKETBALL(3),
    // 跳绳
    SPORT_MODE_GENERAL_ROPE(4),
    // 攀岩
    SPORT_MODE_GENERAL_CLIMB(5),
    // 羽毛球
    SPORT_MODE_GENERAL_BADMINTON(6),
    // 乒乓球
    SPORT_MODE_GENERAL_PINGPONG(7),
    // 足球
    SPORT_MODE_GENERAL_FOOTBALL(8),
    // 瑜伽
    SPORT_MODE_GENERAL_YOGA(9),

    // 健身
    // 室内跑
    SPORT_MODE_FITNESS_INDOOR_RUN(10),
    // 跑步机
    SPORT_MODE_FITNESS_MACHINE_RUN(11),
    // 室内骑车
    SPORT_MODE_FITNESS_INDOOR_BIKE(12),
    // 划船机
    SPORT_MODE_FITNESS_ROWING_MACHINE(13),
    // 椭圆机
    SPORT_MODE_FITNESS_WALKER(14),
    // 台阶机
    SPORT_MODE_FITNESS_STEPPER(15),
    // 坐姿攀爬机
    SPORT_MODE_FITNESS_CLIMBING_MACHINE(16),
    //自由训练
    SPORT_MODE_FITNESS_FREE_TRAINING(17),
    //力量训练
    SPORT_MODE_FITNESS_STRONGER_TRAINING(18),
    //柔韧训练
    SPORT_MODE_FITNESS_FLEXIBILITY_TRAINING(19),
    //踏步训练
    SPORT_MODE_FITNESS_STEP_TRAINING(20),
    //体能训练
    SPORT_MODE_FITNESS_PHYSICAL_TRAINING(21),
    //高强度间歇训练
    SPORT_MODE_FITNESS_HIIT(22),
    //越野跑
    SPORT_MODE_FITNESS_TRAIL_RUNNING(23),
    //田径
    SPORT_MODE_FITNESS_TRACK(24),
    //俯卧撑
    SPORT_MODE_FITNESS_PUSH_UPS(25),
    //仰卧起坐
    SPORT_MODE_FITNESS_SIT_UPS(26),
    //战斗绳
    SPORT_MODE_FITNESS_BATTLE_ROPE(27),
    //拉伸
    SPORT_MODE_FITNESS_STRETCHING(28),
    //核心训练
    SPORT_MODE_FITNESS_COER_TRAINING(29),
    // 体操
    SPORT_MODE_FITNESS_GYMNASTICS(30),
    // 有氧健身操
    SPORT_MODE_FITNESS_AEROBICS(31),
    // 团体操
    SPORT_MODE_FITNESS_GROUP_GYMNASTICS(32),
    // 跳远
    SPORT_MODE_FITNESS_LONG_JUMP(33),
    // 跳高
    SPORT_MODE_FITNESS_HIGH_JUMP(34),
    // 击剑
    SPORT_MODE_FITNESS_FENCING(35),
    // 射箭
    SPORT_MODE_FITNESS_ARCHERY(36),
    // 射击
    SPORT_MODE_FITNESS_SHOOTING(37),
    // 跆拳道
    SPORT_MODE_FITNESS_TAEKWONDO(38),
    // 空手道
    SPORT_MODE_FITNESS_KARATE(39),
    // 自由搏击
    SPORT_MODE_FITNESS_FREE_COMBAT(40),
    // 摔跤
    SPORT_MODE_FITNESS_WRESTLING(41),
    // 拳击
    SPORT_MODE_FITNESS_BOXING(42),
    // 泰拳
    SPORT_MODE_FITNESS_THAI_BOXING(43),
    // 柔道
    SPORT_MODE_FITNESS_JUDO(44),
    // 剑道
    SPORT_MODE_FITNESS_KENDO(45),
    // 单杠
    SPORT_MODE_FITNESS_HORIZONTAL_BAR(46),
    // 双杠
    SPORT_MODE_FITNESS_PARALLEL_BARS(47),
    // 哑铃
    SPORT_MODE_FITNESS_DUMBBELLS(48),
    // 举重
    SPORT_MODE_FITNESS_WEIGHTLIFTING(49),
    // 登山车
    SPORT_MODE_FITNESS_MOUNTAIN_CYCLING(50),
    // 标枪
    SPORT_MODE_FITNESS_JAVELIN(51),
    /**
     * Ordinal 70. The 18 legacy ordinals are subtracted, giving mappingV2 index 52, which matches
     * its declared number.
     */
    SPORT_MODE_FITNESS_ROCK_CLIMBING(52),
    // 马拉松
    SPORT_MODE_FITNESS_MARATHON(53),

    // 随意运动
    // 户外散步
    SPORT_MODE_CASUAL_OUTDOOR_WALK(54),
    // 体育舞蹈
    SPORT_MODE_CASUAL_DANCE(55),
    // 民族舞
    SPORT_MODE_CASUAL_NATIONAL_DANCE(56),
    // 肚皮舞
    SPORT_MODE_CASUAL_BELLY_DANCE(57),
    // 拉丁舞
    SPORT_MODE_CASUAL_LATIN_DANCE(58),
    // 芭蕾
    SPORT_MODE_CASUAL_BALLET(59),
    // 街舞
    SPORT_MODE_CASUAL_STREET_DANCE(60),
    // 尊巴
    SPORT_MODE_CASUAL_ZUNBA(61),
    // 钢管舞
    SPORT_MODE_CASUAL_STEEL_TUBE_DANCE(62),
    // 踢踏舞
    SPORT_MODE_CASUAL_LISTRN_DANCE(63),
    // 爵士舞
    SPORT_MODE_CASUAL_JAZZ(64),
    // 迪斯科
    SPORT_MODE_CASUAL_DISCO(65),
    // 广场舞
    SPORT_MODE_CASUAL_SQUARE_DANCE(66),
    // 普拉提
    SPORT_MODE_CASUAL_PILATES(67),
    // 拉力器训练
    SPORT_MODE_CASUAL_PULLEY(68),
    // 太极拳
    SPORT_MODE_CASUAL_TAI_CHI(69),
    // 武术
    SPORT_MODE_CASUAL_MARTIAL_ARTS(70),
    // 钓鱼
    SPORT_MODE_CASUAL_FISHING(71),
    // 秋千
    SPORT_MODE_CASUAL_SWING(72),
    // 放风筝
    SPORT_MODE_CASUAL_FLY_A_KITE(73),
    // 拔河
    SPORT_MODE_CASUAL_TUG_WAR(74),
    // 下棋
    SPORT_MODE_CASUAL_CHESS(75),
    // 滑板
    SPORT_MODE_CASUAL_SKATEBOARD(76),
    // 呼啦圈
    SPORT_MODE_CASUAL_HULA_HOOP(77),
    // 爬楼梯
    SPORT_MODE_CASUAL_CLIMB_STAIRS(78),
    // 蹦床
    SPORT_MODE_CASUAL_TRAMPOLINE(79),
    // 飞镖
    SPORT_MODE_CASUAL_DARTS(80),
    // 飞盘
    SPORT_MODE_CASUAL_FRISBEE(81),
    // 桌游角色扮演游戏
    SPORT_MODE_CASUAL_BOARD_ROLE_PLAYING_GAMES(82),
    // 电子竞技
    SPORT_MODE_CASUAL_ELECTRONIC_SPORTS(83),
    // 桌上足球
    SPORT_MODE_CASUAL_TABLE_FOOTBALL(84),
    // 体感游戏
    SPORT_MODE_CASUAL_SOMATOSENSORY_GAMES(85),
    // 骑摩托车
    SPORT_MODE_CASUAL_RIDE_A_MOTORCYCLE(86),
    // 开车
    SPORT_MODE_CASUAL_DRIVE(87),
    // 骑马
    SPORT_MODE_CASUAL_HORSEBACK_RIDING(88),
    // 赛马
    SPORT_MODE_CASUAL_EQUESTRIAN(89),
    // 障碍赛车
    SPORT_MODE_CASUAL_OBSTACLE_COURSE(90),
    // 跑车
    SPORT_MODE_CASUAL_RACING_CAR(91),
    // 自行车/BMX
    SPORT_MODE_CASUAL_CYCLING_BMX(92),
    // 狩猎
    SPORT_MODE_CASUAL_GO_HUNTING(93),
    // 滑翔/热气球
    SPORT_MODE_CASUAL_GLIDING(94),
    // 跳伞
    SPORT_MODE_CASUAL_SKYDIVING(95),
    // 跑酷
    SPORT_MODE_CASUAL_PARKOUR(96),
    // 蹦极
    SPORT_MODE_CASUAL_BUNGEE_JUMPING(97),
    // ATV
    SPORT_MODE_CASUAL_ATV(98),
    // ATV四轮摩托的乐趣
    SPORT_MODE_CASUAL_ATV_QUAD_FRENZY(99),

    // 球类运动
    // 网球
    SPORT_MODE_BALL_TENNIS(100),
    // 排球
    SPORT_MODE_BALL_VOLLEYBALL(101),
    // 橄榄球
    SPORT_MODE_BALL_RUGBY(102),
    // 棒球
    SPORT_MODE_BALL_BASEBALL(103),
    // 垒球
    SPORT_MODE_BALL_SOFTBALL(104),
    // 高尔夫
    SPORT_MODE_BALL_GOLF(105),
    // 台球
    SPORT_MODE_BALL_BILLIARDS(106),
    // 保龄球
    SPORT_MODE_BALL_BOWLING(107),
    // 板球
    SPORT_MODE_BALL_CRICKET(108),
    // 羽毛球
    SPORT_MODE_BALL_SHUTTLECOCK(109),
    // 曲棍球
    SPORT_MODE_BALL_HOCKEY(110),
    // 门球
    SPORT_MODE_BALL_CROQUET(111),
    // 手球
    SPORT_MODE_BALL_HANDBALL(112),
    // 推铅球
    SPORT_MODE_BALL_SHOT_PUT(113),
    // 藤球
    SPORT_MODE_BALL_SEPAK_TAKRAW(114),
    // 躲避球
    SPORT_MODE_BALL_DODGE_BALL(115),
    // 沙滩球
    SPORT_MODE_BALL_SAND_BALL(116),
    // 壁球
    SPORT_MODE_BALL_SQUASH(117),
    // 地掷球
    SPORT_MODE_BALL_GROUND_THROW(118),
    // 地板球
    SPORT_MODE_BALL_FLOOR_BALL(119),
    // 墙球
    SPORT_MODE_BALL_WALL_BALL(120),
    // 木球
    SPORT_MODE_BALL_WOODEN_BALL(121),
    // 沙滩足球
    SPORT_MODE_BALL_BEACH_FOOTBALL(122),
    // 沙滩排球
    SPORT_MODE_BALL_BEACH_VOLLEYBALL(123),

    // 水陆运动
    // 帆船
    SPORT_MODE_WATER_SAILING_BOAT(124),
    // 冲浪
    SPORT_MODE_WATER_SURFING(125),
    // 漂流
    SPORT_MODE_WATER_RAFTING(126),
    // 皮划艇
    SPORT_MODE_WATER_KAYAKING(127),
    // 赛艇
    SPORT_MODE_WATER_ROWING(128),
    // 龙舟
    SPORT_MODE_WATER_DRAGON_BOAT(129),
    // 水球
    SPORT_MODE_WATER_WATER_POLO(130),
    // 冰球
    SPORT_MODE_WATER_ICE_HOCKEY(131),
    // 冰壶
    SPORT_MODE_WATER_CURLING(132),
    // 双板滑雪
    SPORT_MODE_WATER_DOUBLE_PLATE_SKIING(133),
    // 单板滑雪
    SPORT_MODE_WATER_SNOWBOARDING(134),
    // 越野滑雪
    SPORT_MODE_WATER_CROSS_COUNTRY_SKIING(135),
    /**
     * Ordinal 154, so mappingV2(136) lands here. The declared number and the mappingV2 index agree
     * only because the SPORT_MODE numbers run from 0 to 152 with no gaps, in declaration order.
     */
    SPORT_MODE_WATER_ALPINE_SKIING(136),
    // 雪橇
    SPORT_MODE_WATER_SLED(137),
    // 雪地摩托
    SPORT_MODE_WATER_SNOWMOBILE(138),
    // 飞水
    SPORT_MODE_WATER_SURFING_WATER(139),
    // 滑冰
    SPORT_MODE_WATER_SKATING(140),
    // 花样滑冰
    SPORT_MODE_WATER_FIGURE_SKATING(141),
    // 摩托艇
    SPORT_MODE_WATER_MOTORBOAT(142),
    // 开放水域游泳
    SPORT_MODE_WATER_OPEN_SWIMMING(143),
    // 室内游泳
    SPORT_MODE_WATER_INDOOR_SWIMMING(144),
    // 花样游泳
    SPORT_MODE_WATER_FIGURE_SWIMMING(145),

    // 棋类运动
    // 国际象棋
    SPORT_MODE_CHESS_CHESS(146),
    // 国际跳棋
    SPORT_MODE_CHESS_INTERNATIONAL_CHECKERS(147),
    // 中国象棋
    SPORT_MODE_CHESS_CHINESE_CHESS(148),
    // 围棋
    SPORT_MODE_CHESS_THE_GAME_OF_GO(149),
    // 桥牌
    SPORT_MODE_CHESS_BRIDGE(150),
    // 麻将
    SPORT_MODE_CHESS_MAHJONG(151),
    // 飞行棋
    SPORT_MODE_CHESS_FLIGHT_CHESS(152);

    /**
     * The number given in each constant's declaration. Neither lookup reads it: mapping uses
     * literal cases and mappingV2 uses array position.
     */
    private int type;

    DeviceSportType(int type) {
        this.type = type;
    }

    /**
     * Covers only the legacy set. Zero, negative numbers and anything above 18 fall to the
     * default, so mapping(0) returns null even though SPORT_MODE_GENERAL_RUN is declared with 0.
     */
    public static DeviceSportType mapping(int sportIndex) {
        switch (sportIndex) {
            case 1:
                return gpsRun;
            case 2:
                return gpsRide;
            case 3:
                return gpsOFoot;
            case 4:
                return run1;
            case 5:
                return jumpRope;
            case 6:
                return swim;
            case 7:
                return run2;
            case 8:
                return onFoot;
            case 9:
                return ride;
            case 10:
                return exercise;
            case 11:
                return swing;
            case 12:
                return basketball;
            case 13:
                return football;
            case 14:
                return mountaineering;
            case 15:
                return diving;
            case 16:
                return yoga;
            case 17:
                return badminton;
            case 18:
                return pingpong;
            // Null rather than an exception is the miss signal, matching mappingV2's catch branch.
            default:
                return null;
        }
    }

    // Indexes into the SPORT_MODE_* constants, which follow the first 18 legacy ones
    public static DeviceSportType mappingV2(int sportIndex) {
        // values() gives the constants in declaration order, which is what makes the
        // position-based lookup line up with the declared numbers.
        DeviceSportType[] sportTypes = DeviceSportType.values();
        // With 171 constants in all, the new array has 171 - 18 = 153 slots, indexed 0 to 152.
        DeviceSportType[] newSportTypes = new DeviceSportType[sportTypes.length - 18];
        // Copies ordinals 18 to 170 into slots 0 to 152. This runs again on every call, since
        // nothing caches the result.
        System.arraycopy(sportTypes, 18, newSportTypes, 0, sportTypes.length - 18);
        try {
            // For example, mappingV2(0) gives SPORT_MODE_GENERAL_RUN and mappingV2(152) gives
            // SPORT_MODE_CHESS_FLIGHT_CHESS. An index of 153 or above, or below 0, throws
            // ArrayIndexOutOfBoundsException.
            return newSportTypes[sportIndex];
        } catch (Exception e) {
            // The out-of-range index ends up here: the stack trace is printed and null is
            // returned, the same miss value mapping gives.
            e.printStackTrace();
            return null;
        }
    }
}
