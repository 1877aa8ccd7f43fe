package com.valmeren.base;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int notice_in = 2130772001;

        public static final int notice_out = 2130772002;

        private anim() {
        }
    }

    public static final class attr {
        public static final int autoPlay = 2130903104;

        public static final int civ_border_color = 2130903274;

        public static final int civ_border_overlay = 2130903275;

        public static final int civ_border_width = 2130903276;

        public static final int civ_circle_background_color = 2130903277;

        public static final int color1 = 2130903302;

        public static final int color2 = 2130903303;

        public static final int color_arrays = 2130903325;

        public static final int duration = 2130903465;

        public static final int gap = 2130903559;

        public static final int isEnable = 2130903662;

        public static final int itemNumber = 2130903684;

        public static final int like_res = 2130903797;

        public static final int lineColor = 2130903799;

        public static final int lineHeight = 2130903800;

        public static final int line_arrays = 2130903805;

        public static final int ltrScale = 2130903843;

        public static final int maskHeight = 2130903844;

        public static final int mixColor = 2130903900;

        public static final int noEmpty = 2130903953;

        public static final int normalTextColor = 2130903954;

        public static final int normalTextSize = 2130903955;

        public static final int pauseDuration = 2130903987;

        public static final int pivBgColor = 2130903995;

        public static final int pivBorderColor = 2130903996;

        public static final int pivDrawable = 2130903997;

        public static final int pivLength = 2130903998;

        public static final int pivMargin = 2130903999;

        public static final int pivRadius = 2130904000;

        public static final int pivWidth = 2130904001;

        public static final int radius1 = 2130904055;

        public static final int radius2 = 2130904056;

        public static final int rtlScale = 2130904101;

        public static final int scaleEndFraction = 2130904103;

        public static final int scaleStartFraction = 2130904105;

        public static final int selectedTextColor = 2130904120;

        public static final int selectedTextSize = 2130904121;

        public static final int stroke_color = 2130904267;

        public static final int stroke_width = 2130904268;

        public static final int style_arrays = 2130904269;

        public static final int suffixMode = 2130904291;

        public static final int text = 2130904337;

        public static final int text_arrays = 2130904378;

        public static final int textsize_arrays = 2130904379;

        public static final int unitHeight = 2130904512;

        public static final int unlike_res = 2130904513;

        private attr() {
        }
    }

    public static final class color {
        public static final int main_line_color = 2131034339;

        public static final int main_green = 2131034338;

        public static final int main_blue = 2131034334;

        public static final int main_orange = 2131034340;

        public static final int main_cyan = 2131034336;

        public static final int main_red = 2131034341;

        public static final int main_yellow = 2131034346;

        public static final int main_black = 2131034333;

        public static final int main_social_black = 2131034342;

        public static final int main_blue_70 = 2131034335;

        public static final int confirm_line = 2131034224;

        public static final int text_33 = 2131034535;

        public static final int text_66 = 2131034538;

        public static final int text_99 = 2131034540;

        public static final int text_ee = 2131034545;

        public static final int text_aa = 2131034542;

        public static final int bottom_menu_is_enable = 2131034195;

        public static final int bottom_menu_not_enable = 2131034196;

        public static final int color_blue_front = 2131034211;

        public static final int base_bg_black = 2131034187;

        public static final int input_bg_color = 2131034311;

        public static final int input_confirm_text_color = 2131034312;

        public static final int white_60 = 2131034588;

        public static final int process_line_color = 2131034461;

        public static final int confirm_text_1 = 2131034225;

        public static final int confirm_text_2 = 2131034226;

        public static final int confirm_text_3 = 2131034227;

        public static final int main_text = 2131034343;

        public static final int text_80 = 2131034539;

        public static final int text_a5 = 2131034541;

        public static final int main_text_gray_yellow = 2131034344;

        public static final int main_text_yellow = 2131034345;

        public static final int color_menu_text_state = 2131034215;

        public static final int divide = 2131034279;

        public static final int color_line = 2131034214;

        public static final int white_95 = 2131034595;

        public static final int white_93 = 2131034594;

        public static final int white_90 = 2131034593;

        public static final int white_87 = 2131034591;

        public static final int white_80 = 2131034590;

        public static final int white_70 = 2131034589;

        public static final int white_50 = 2131034587;

        public static final int setting_item_line = 2131034523;

        public static final int message_item_line = 2131034382;

        public static final int black_80 = 2131034194;

        public static final int black_70 = 2131034193;

        public static final int text_44 = 2131034536;

        public static final int text_55 = 2131034537;

        public static final int text_cc = 2131034544;

        public static final int black_60 = 2131034192;

        public static final int black_40 = 2131034190;

        public static final int text_cb = 2131034543;

        public static final int teal_200 = 2131034531;

        public static final int white_10 = 2131034582;

        public static final int black = 2131034188;

        public static final int transparent = 2131034551;

        public static final int base_bg = 2131034186;

        public static final int black_32 = 2131034189;

        public static final int white_9 = 2131034592;

        public static final int main_gray = 2131034337;

        public static final int purple_200 = 2131034505;

        public static final int purple_500 = 2131034506;

        public static final int colorPrimary = 2131034210;

        public static final int purple_700 = 2131034507;

        public static final int white_40 = 2131034586;

        public static final int white_30 = 2131034585;

        public static final int white_20 = 2131034584;

        public static final int white_15 = 2131034583;

        public static final int white = 2131034581;

        public static final int ripple = 2131034514;

        public static final int title_bar_menu_bg_normal = 2131034547;

        public static final int title_bar_menu_bg_enable = 2131034546;

        public static final int black_50 = 2131034191;

        public static final int message_bg = 2131034381;

        public static final int setting_bg = 2131034522;

        public static final int teal_700 = 2131034532;

        private color() {
        }
    }

    public static final class dimen {
        public static final int dp_0 = 2131099827;

        public static final int dp_0_1 = 2131099828;

        public static final int dp_0_5 = 2131099829;

        public static final int dp_1 = 2131099830;

        public static final int dp_1_5 = 2131099941;

        public static final int dp_2 = 2131099942;

        public static final int dp_2_5 = 2131100053;

        public static final int dp_3 = 2131100054;

        public static final int dp_3_5 = 2131100133;

        public static final int dp_4 = 2131100134;

        public static final int dp_4_5 = 2131100152;

        public static final int dp_5 = 2131100153;

        public static final int dp_6 = 2131100168;

        public static final int dp_7 = 2131100181;

        public static final int dp_8 = 2131100193;

        public static final int dp_9 = 2131100205;

        public static final int dp_10 = 2131099831;

        public static final int dp_11 = 2131099842;

        public static final int dp_12 = 2131099853;

        public static final int dp_13 = 2131099864;

        public static final int dp_14 = 2131099875;

        public static final int dp_15 = 2131099886;

        public static final int dp_16 = 2131099897;

        public static final int dp_17 = 2131099908;

        public static final int dp_18 = 2131099919;

        public static final int dp_19 = 2131099930;

        public static final int dp_20 = 2131099943;

        public static final int dp_21 = 2131099954;

        public static final int dp_22 = 2131099965;

        public static final int dp_23 = 2131099976;

        public static final int dp_24 = 2131099987;

        public static final int dp_25 = 2131099998;

        public static final int dp_26 = 2131100009;

        public static final int dp_27 = 2131100020;

        public static final int dp_28 = 2131100031;

        public static final int dp_29 = 2131100042;

        public static final int dp_30 = 2131100055;

        public static final int dp_31 = 2131100066;

        public static final int dp_32 = 2131100077;

        public static final int dp_33 = 2131100088;

        public static final int dp_34 = 2131100099;

        public static final int dp_35 = 2131100110;

        public static final int dp_36 = 2131100121;

        public static final int dp_37 = 2131100125;

        public static final int dp_38 = 2131100129;

        public static final int dp_39 = 2131100131;

        public static final int dp_40 = 2131100135;

        public static final int dp_41 = 2131100137;

        public static final int dp_42 = 2131100139;

        public static final int dp_43 = 2131100142;

        public static final int dp_44 = 2131100143;

        public static final int dp_45 = 2131100144;

        public static final int dp_46 = 2131100145;

        public static final int dp_47 = 2131100147;

        public static final int dp_48 = 2131100150;

        public static final int dp_49 = 2131100151;

        public static final int dp_50 = 2131100154;

        public static final int dp_51 = 2131100156;

        public static final int dp_52 = 2131100157;

        public static final int dp_53 = 2131100158;

        public static final int dp_54 = 2131100161;

        public static final int dp_55 = 2131100162;

        public static final int dp_56 = 2131100163;

        public static final int dp_57 = 2131100165;

        public static final int dp_58 = 2131100166;

        public static final int dp_59 = 2131100167;

        public static final int dp_60 = 2131100169;

        public static final int dp_61 = 2131100171;

        public static final int dp_62 = 2131100172;

        public static final int dp_63 = 2131100173;

        public static final int dp_64 = 2131100174;

        public static final int dp_65 = 2131100176;

        public static final int dp_66 = 2131100177;

        public static final int dp_67 = 2131100178;

        public static final int dp_68 = 2131100179;

        public static final int dp_69 = 2131100180;

        public static final int dp_70 = 2131100182;

        public static final int dp_71 = 2131100183;

        public static final int dp_72 = 2131100184;

        public static final int dp_73 = 2131100186;

        public static final int dp_74 = 2131100187;

        public static final int dp_75 = 2131100188;

        public static final int dp_76 = 2131100189;

        public static final int dp_77 = 2131100190;

        public static final int dp_78 = 2131100191;

        public static final int dp_79 = 2131100192;

        public static final int dp_80 = 2131100194;

        public static final int dp_81 = 2131100195;

        public static final int dp_82 = 2131100197;

        public static final int dp_83 = 2131100198;

        public static final int dp_84 = 2131100199;

        public static final int dp_85 = 2131100200;

        public static final int dp_86 = 2131100201;

        public static final int dp_87 = 2131100202;

        public static final int dp_88 = 2131100203;

        public static final int dp_89 = 2131100204;

        public static final int dp_90 = 2131100206;

        public static final int dp_91 = 2131100207;

        public static final int dp_92 = 2131100208;

        public static final int dp_93 = 2131100209;

        public static final int dp_94 = 2131100210;

        public static final int dp_95 = 2131100211;

        public static final int dp_96 = 2131100212;

        public static final int dp_97 = 2131100213;

        public static final int dp_98 = 2131100214;

        public static final int dp_99 = 2131100215;

        public static final int dp_100 = 2131099832;

        public static final int dp_101 = 2131099833;

        public static final int dp_102 = 2131099834;

        public static final int dp_103 = 2131099835;

        public static final int dp_104 = 2131099836;

        public static final int dp_105 = 2131099837;

        public static final int dp_106 = 2131099838;

        public static final int dp_107 = 2131099839;

        public static final int dp_108 = 2131099840;

        public static final int dp_109 = 2131099841;

        public static final int dp_110 = 2131099843;

        public static final int dp_111 = 2131099844;

        public static final int dp_112 = 2131099845;

        public static final int dp_113 = 2131099846;

        public static final int dp_114 = 2131099847;

        public static final int dp_115 = 2131099848;

        public static final int dp_116 = 2131099849;

        public static final int dp_117 = 2131099850;

        public static final int dp_118 = 2131099851;

        public static final int dp_119 = 2131099852;

        public static final int dp_120 = 2131099854;

        public static final int dp_121 = 2131099855;

        public static final int dp_122 = 2131099856;

        public static final int dp_123 = 2131099857;

        public static final int dp_124 = 2131099858;

        public static final int dp_125 = 2131099859;

        public static final int dp_126 = 2131099860;

        public static final int dp_127 = 2131099861;

        public static final int dp_128 = 2131099862;

        public static final int dp_129 = 2131099863;

        public static final int dp_130 = 2131099865;

        public static final int dp_131 = 2131099866;

        public static final int dp_132 = 2131099867;

        public static final int dp_133 = 2131099868;

        public static final int dp_134 = 2131099869;

        public static final int dp_135 = 2131099870;

        public static final int dp_136 = 2131099871;

        public static final int dp_137 = 2131099872;

        public static final int dp_138 = 2131099873;

        public static final int dp_139 = 2131099874;

        public static final int dp_140 = 2131099876;

        public static final int dp_141 = 2131099877;

        public static final int dp_142 = 2131099878;

        public static final int dp_143 = 2131099879;

        public static final int dp_144 = 2131099880;

        public static final int dp_145 = 2131099881;

        public static final int dp_146 = 2131099882;

        public static final int dp_147 = 2131099883;

        public static final int dp_148 = 2131099884;

        public static final int dp_149 = 2131099885;

        public static final int dp_150 = 2131099887;

        public static final int dp_151 = 2131099888;

        public static final int dp_152 = 2131099889;

        public static final int dp_153 = 2131099890;

        public static final int dp_154 = 2131099891;

        public static final int dp_155 = 2131099892;

        public static final int dp_156 = 2131099893;

        public static final int dp_157 = 2131099894;

        public static final int dp_158 = 2131099895;

        public static final int dp_159 = 2131099896;

        public static final int dp_160 = 2131099898;

        public static final int dp_161 = 2131099899;

        public static final int dp_162 = 2131099900;

        public static final int dp_163 = 2131099901;

        public static final int dp_164 = 2131099902;

        public static final int dp_165 = 2131099903;

        public static final int dp_166 = 2131099904;

        public static final int dp_167 = 2131099905;

        public static final int dp_168 = 2131099906;

        public static final int dp_169 = 2131099907;

        public static final int dp_170 = 2131099909;

        public static final int dp_171 = 2131099910;

        public static final int dp_172 = 2131099911;

        public static final int dp_173 = 2131099912;

        public static final int dp_174 = 2131099913;

        public static final int dp_175 = 2131099914;

        public static final int dp_176 = 2131099915;

        public static final int dp_177 = 2131099916;

        public static final int dp_178 = 2131099917;

        public static final int dp_179 = 2131099918;

        public static final int dp_180 = 2131099920;

        public static final int dp_181 = 2131099921;

        public static final int dp_182 = 2131099922;

        public static final int dp_183 = 2131099923;

        public static final int dp_184 = 2131099924;

        public static final int dp_185 = 2131099925;

        public static final int dp_186 = 2131099926;

        public static final int dp_187 = 2131099927;

        public static final int dp_188 = 2131099928;

        public static final int dp_189 = 2131099929;

        public static final int dp_190 = 2131099931;

        public static final int dp_191 = 2131099932;

        public static final int dp_192 = 2131099933;

        public static final int dp_193 = 2131099934;

        public static final int dp_194 = 2131099935;

        public static final int dp_195 = 2131099936;

        public static final int dp_196 = 2131099937;

        public static final int dp_197 = 2131099938;

        public static final int dp_198 = 2131099939;

        public static final int dp_199 = 2131099940;

        public static final int dp_200 = 2131099944;

        public static final int dp_201 = 2131099945;

        public static final int dp_202 = 2131099946;

        public static final int dp_203 = 2131099947;

        public static final int dp_204 = 2131099948;

        public static final int dp_205 = 2131099949;

        public static final int dp_206 = 2131099950;

        public static final int dp_207 = 2131099951;

        public static final int dp_208 = 2131099952;

        public static final int dp_209 = 2131099953;

        public static final int dp_210 = 2131099955;

        public static final int dp_211 = 2131099956;

        public static final int dp_212 = 2131099957;

        public static final int dp_213 = 2131099958;

        public static final int dp_214 = 2131099959;

        public static final int dp_215 = 2131099960;

        public static final int dp_216 = 2131099961;

        public static final int dp_217 = 2131099962;

        public static final int dp_218 = 2131099963;

        public static final int dp_219 = 2131099964;

        public static final int dp_220 = 2131099966;

        public static final int dp_221 = 2131099967;

        public static final int dp_222 = 2131099968;

        public static final int dp_223 = 2131099969;

        public static final int dp_224 = 2131099970;

        public static final int dp_225 = 2131099971;

        public static final int dp_226 = 2131099972;

        public static final int dp_227 = 2131099973;

        public static final int dp_228 = 2131099974;

        public static final int dp_229 = 2131099975;

        public static final int dp_230 = 2131099977;

        public static final int dp_231 = 2131099978;

        public static final int dp_232 = 2131099979;

        public static final int dp_233 = 2131099980;

        public static final int dp_234 = 2131099981;

        public static final int dp_235 = 2131099982;

        public static final int dp_236 = 2131099983;

        public static final int dp_237 = 2131099984;

        public static final int dp_238 = 2131099985;

        public static final int dp_239 = 2131099986;

        public static final int dp_240 = 2131099988;

        public static final int dp_241 = 2131099989;

        public static final int dp_242 = 2131099990;

        public static final int dp_243 = 2131099991;

        public static final int dp_244 = 2131099992;

        public static final int dp_245 = 2131099993;

        public static final int dp_246 = 2131099994;

        public static final int dp_247 = 2131099995;

        public static final int dp_248 = 2131099996;

        public static final int dp_249 = 2131099997;

        public static final int dp_250 = 2131099999;

        public static final int dp_251 = 2131100000;

        public static final int dp_252 = 2131100001;

        public static final int dp_253 = 2131100002;

        public static final int dp_254 = 2131100003;

        public static final int dp_255 = 2131100004;

        public static final int dp_256 = 2131100005;

        public static final int dp_257 = 2131100006;

        public static final int dp_258 = 2131100007;

        public static final int dp_259 = 2131100008;

        public static final int dp_260 = 2131100010;

        public static final int dp_261 = 2131100011;

        public static final int dp_262 = 2131100012;

        public static final int dp_263 = 2131100013;

        public static final int dp_264 = 2131100014;

        public static final int dp_265 = 2131100015;

        public static final int dp_266 = 2131100016;

        public static final int dp_267 = 2131100017;

        public static final int dp_268 = 2131100018;

        public static final int dp_269 = 2131100019;

        public static final int dp_270 = 2131100021;

        public static final int dp_271 = 2131100022;

        public static final int dp_272 = 2131100023;

        public static final int dp_273 = 2131100024;

        public static final int dp_274 = 2131100025;

        public static final int dp_275 = 2131100026;

        public static final int dp_276 = 2131100027;

        public static final int dp_277 = 2131100028;

        public static final int dp_278 = 2131100029;

        public static final int dp_279 = 2131100030;

        public static final int dp_280 = 2131100032;

        public static final int dp_281 = 2131100033;

        public static final int dp_282 = 2131100034;

        public static final int dp_283 = 2131100035;

        public static final int dp_284 = 2131100036;

        public static final int dp_285 = 2131100037;

        public static final int dp_286 = 2131100038;

        public static final int dp_287 = 2131100039;

        public static final int dp_288 = 2131100040;

        public static final int dp_289 = 2131100041;

        public static final int dp_290 = 2131100043;

        public static final int dp_291 = 2131100044;

        public static final int dp_292 = 2131100045;

        public static final int dp_293 = 2131100046;

        public static final int dp_294 = 2131100047;

        public static final int dp_295 = 2131100048;

        public static final int dp_296 = 2131100049;

        public static final int dp_297 = 2131100050;

        public static final int dp_298 = 2131100051;

        public static final int dp_299 = 2131100052;

        public static final int dp_300 = 2131100056;

        public static final int dp_301 = 2131100057;

        public static final int dp_302 = 2131100058;

        public static final int dp_303 = 2131100059;

        public static final int dp_304 = 2131100060;

        public static final int dp_305 = 2131100061;

        public static final int dp_306 = 2131100062;

        public static final int dp_307 = 2131100063;

        public static final int dp_308 = 2131100064;

        public static final int dp_309 = 2131100065;

        public static final int dp_310 = 2131100067;

        public static final int dp_311 = 2131100068;

        public static final int dp_312 = 2131100069;

        public static final int dp_313 = 2131100070;

        public static final int dp_314 = 2131100071;

        public static final int dp_315 = 2131100072;

        public static final int dp_316 = 2131100073;

        public static final int dp_317 = 2131100074;

        public static final int dp_318 = 2131100075;

        public static final int dp_319 = 2131100076;

        public static final int dp_320 = 2131100078;

        public static final int dp_321 = 2131100079;

        public static final int dp_322 = 2131100080;

        public static final int dp_323 = 2131100081;

        public static final int dp_324 = 2131100082;

        public static final int dp_325 = 2131100083;

        public static final int dp_326 = 2131100084;

        public static final int dp_327 = 2131100085;

        public static final int dp_328 = 2131100086;

        public static final int dp_329 = 2131100087;

        public static final int dp_330 = 2131100089;

        public static final int dp_331 = 2131100090;

        public static final int dp_332 = 2131100091;

        public static final int dp_333 = 2131100092;

        public static final int dp_334 = 2131100093;

        public static final int dp_335 = 2131100094;

        public static final int dp_336 = 2131100095;

        public static final int dp_337 = 2131100096;

        public static final int dp_338 = 2131100097;

        public static final int dp_339 = 2131100098;

        public static final int dp_340 = 2131100100;

        public static final int dp_341 = 2131100101;

        public static final int dp_342 = 2131100102;

        public static final int dp_343 = 2131100103;

        public static final int dp_344 = 2131100104;

        public static final int dp_345 = 2131100105;

        public static final int dp_346 = 2131100106;

        public static final int dp_347 = 2131100107;

        public static final int dp_348 = 2131100108;

        public static final int dp_349 = 2131100109;

        public static final int dp_350 = 2131100111;

        public static final int dp_351 = 2131100112;

        public static final int dp_352 = 2131100113;

        public static final int dp_353 = 2131100114;

        public static final int dp_354 = 2131100115;

        public static final int dp_355 = 2131100116;

        public static final int dp_356 = 2131100117;

        public static final int dp_357 = 2131100118;

        public static final int dp_358 = 2131100119;

        public static final int dp_359 = 2131100120;

        public static final int dp_360 = 2131100122;

        public static final int dp_365 = 2131100123;

        public static final int dp_369 = 2131100124;

        public static final int dp_370 = 2131100126;

        public static final int dp_375 = 2131100127;

        public static final int dp_377 = 2131100128;

        public static final int dp_380 = 2131100130;

        public static final int dp_390 = 2131100132;

        public static final int dp_400 = 2131100136;

        public static final int dp_410 = 2131100138;

        public static final int dp_420 = 2131100140;

        public static final int dp_422 = 2131100141;

        public static final int dp_462 = 2131100146;

        public static final int dp_470 = 2131100148;

        public static final int dp_472 = 2131100149;

        public static final int dp_500 = 2131100155;

        public static final int dp_531 = 2131100159;

        public static final int dp_533 = 2131100160;

        public static final int dp_568 = 2131100164;

        public static final int dp_600 = 2131100170;

        public static final int dp_640 = 2131100175;

        public static final int dp_720 = 2131100185;

        public static final int dp_810 = 2131100196;

        public static final int dp_m_0_1 = 2131100216;

        public static final int dp_m_0_2 = 2131100217;

        public static final int dp_m_0_5 = 2131100218;

        public static final int dp_m_1 = 2131100219;

        public static final int dp_m_2 = 2131100230;

        public static final int dp_m_3 = 2131100238;

        public static final int dp_m_4 = 2131100242;

        public static final int dp_m_5 = 2131100247;

        public static final int dp_m_7 = 2131100253;

        public static final int dp_m_7_5 = 2131100255;

        public static final int dp_m_8 = 2131100256;

        public static final int dp_m_10 = 2131100220;

        public static final int dp_m_11 = 2131100222;

        public static final int dp_m_12 = 2131100223;

        public static final int dp_m_15 = 2131100225;

        public static final int dp_m_17 = 2131100227;

        public static final int dp_m_18 = 2131100228;

        public static final int dp_m_19 = 2131100229;

        public static final int dp_m_20 = 2131100231;

        public static final int dp_m_21 = 2131100232;

        public static final int dp_m_22 = 2131100233;

        public static final int dp_m_25 = 2131100234;

        public static final int dp_m_27 = 2131100235;

        public static final int dp_m_28 = 2131100236;

        public static final int dp_m_29 = 2131100237;

        public static final int dp_m_30 = 2131100239;

        public static final int dp_m_35 = 2131100240;

        public static final int dp_m_36 = 2131100241;

        public static final int dp_m_40 = 2131100243;

        public static final int dp_m_43 = 2131100244;

        public static final int dp_m_44 = 2131100245;

        public static final int dp_m_45 = 2131100246;

        public static final int dp_m_50 = 2131100248;

        public static final int dp_m_60 = 2131100250;

        public static final int dp_m_63 = 2131100251;

        public static final int dp_m_65 = 2131100252;

        public static final int dp_m_70 = 2131100254;

        public static final int dp_m_80 = 2131100257;

        public static final int dp_m_85 = 2131100258;

        public static final int dp_m_100 = 2131100221;

        public static final int dp_m_120 = 2131100224;

        public static final int dp_m_150 = 2131100226;

        public static final int sp_6 = 2131100580;

        public static final int sp_7 = 2131100581;

        public static final int sp_8 = 2131100582;

        public static final int sp_9 = 2131100583;

        public static final int sp_10 = 2131100553;

        public static final int sp_11 = 2131100554;

        public static final int sp_12 = 2131100555;

        public static final int sp_13 = 2131100556;

        public static final int sp_14 = 2131100557;

        public static final int sp_15 = 2131100558;

        public static final int sp_16 = 2131100559;

        public static final int sp_17 = 2131100560;

        public static final int sp_18 = 2131100561;

        public static final int sp_19 = 2131100562;

        public static final int sp_20 = 2131100563;

        public static final int sp_21 = 2131100564;

        public static final int sp_22 = 2131100565;

        public static final int sp_23 = 2131100566;

        public static final int sp_24 = 2131100567;

        public static final int sp_25 = 2131100568;

        public static final int sp_26 = 2131100569;

        public static final int sp_28 = 2131100570;

        public static final int sp_30 = 2131100571;

        public static final int sp_32 = 2131100572;

        public static final int sp_34 = 2131100573;

        public static final int sp_36 = 2131100574;

        public static final int sp_38 = 2131100575;

        public static final int sp_40 = 2131100576;

        public static final int sp_42 = 2131100577;

        public static final int sp_44 = 2131100578;

        public static final int sp_48 = 2131100579;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_divide_top_15 = 2131165360;

        public static final int bg_green_bottom_15 = 2131165373;

        public static final int bg_black_top14 = 2131165331;

        public static final int bg_title_bar_menu = 2131165416;

        public static final int bg_green_top_c = 2131165376;

        public static final int bg_white_8_top = 2131165430;

        public static final int bg_bottom_menu_state = 2131165337;

        public static final int ic_launcher_background = 2131165513;

        public static final int bg_green_10 = 2131165367;

        public static final int ic_launcher_foreground = 2131165514;

        public static final int bg_et_focus = 2131165362;

        public static final int selector_bg_iv_withdraw = 2131165641;

        public static final int bg_divide_10 = 2131165355;

        public static final int bg_login_line_state = 2131165388;

        public static final int bg_green_border_8 = 2131165371;

        public static final int progress_video_bg = 2131165576;

        public static final int bg_cb_green = 2131165342;

        public static final int bg_blue_c = 2131165334;

        public static final int bg_dash_green = 2131165353;

        public static final int bg_blue_16 = 2131165333;

        public static final int bg_white10_8 = 2131165420;

        public static final int bg_confirm_menu_1 = 2131165345;

        public static final int bg_dialog_tv_left = 2131165354;

        public static final int bg_red_8 = 2131165408;

        public static final int thumb_player = 2131165660;

        public static final int shape_tab_indicator = 2131165653;

        public static final int bg_payment_2 = 2131165405;

        public static final int bg_blue_10 = 2131165332;

        public static final int shape_divider_line_bg = 2131165649;

        public static final int bg_divide_c = 2131165359;

        public static final int bg_item_tv_fragment_nft = 2131165386;

        public static final int bg_select_time = 2131165411;

        public static final int bg_selector_time_picker = 2131165412;

        public static final int bg_white10_8_top = 2131165421;

        public static final int bg_green_c = 2131165375;

        public static final int bg_green_3 = 2131165368;

        public static final int bg_gray_10 = 2131165365;

        public static final int bg_confirm_menu_2_r24 = 2131165348;

        public static final int bg_msg_tip = 2131165393;

        public static final int bg_f2_4 = 2131165363;

        public static final int cus_shape_status_view_btn = 2131165456;

        public static final int bg_white_10 = 2131165422;

        public static final int bg_confirm_menu_2 = 2131165347;

        public static final int bg_green_border_c = 2131165372;

        public static final int bg_1 = 2131165324;

        public static final int bg_cursor_green = 2131165352;

        public static final int bg_cursor_blue = 2131165351;

        public static final int time_picker_indicator = 2131165661;

        public static final int bg_green_bottom_c = 2131165374;

        public static final int bg_black50_16 = 2131165328;

        public static final int bg_tag_item_coupon = 2131165413;

        public static final int bg_divide_border_10 = 2131165356;

        public static final int bg_item_coupon = 2131165385;

        public static final int bg_wihte_top_8 = 2131165434;

        public static final int bg_cover_6 = 2131165349;

        public static final int bg_cover_8 = 2131165350;

        public static final int bg_gray_5 = 2131165366;

        public static final int bg_confirm_menu_1_r24 = 2131165346;

        public static final int bg_divide_border_5 = 2131165357;

        public static final int bg_divide_border_c = 2131165358;

        public static final int bg_black_bottom12 = 2131165329;

        public static final int confirm_dialog_bg = 2131165453;

        public static final int tv_bg_tag_mine = 2131165664;

        public static final int bg_cancel_auth_hint = 2131165341;

        public static final int bg_black_c = 2131165330;

        public static final int bg_red_c = 2131165410;

        public static final int bg_red_border_c = 2131165409;

        public static final int bg_red_4 = 2131165407;

        public static final int bg_white_t_15_r8 = 2131165433;

        public static final int bg_yellow_c = 2131165435;

        public static final int bg_green_border_4 = 2131165370;

        public static final int bg_blue_c_border = 2131165335;

        public static final int bg_blue_top4 = 2131165336;

        public static final int bg_white_12 = 2131165423;

        public static final int bg_white_15 = 2131165424;

        public static final int bg_white_15_top = 2131165425;

        public static final int bg_white10_4 = 2131165419;

        public static final int bg_btn_gradient_common = 2131165339;

        public static final int bg_green_border_10 = 2131165369;

        public static final int bg_white_c = 2131165431;

        public static final int bg_btn_check_code = 2131165338;

        public static final int bg_white_20 = 2131165426;

        public static final int bg_white_5 = 2131165427;

        public static final int bg_white_6 = 2131165428;

        public static final int bg_white_8 = 2131165429;

        public static final int item_bg_bottom_divider = 2131165537;

        public static final int item_bg_top_divider = 2131165538;

        private drawable() {
        }
    }

    public static final class font {
        public static final int harmonyos_sans_bold = 2131230720;

        public static final int youshebiaotihei = 2131230721;

        private font() {
        }
    }

    public static final class id {
        public static final int agreeBtn = 2131296359;

        public static final int appbar_layout = 2131296371;

        public static final int btnCancel = 2131296466;

        public static final int btnOk = 2131296468;

        public static final int btn_commit = 2131296473;

        public static final int cancel_text = 2131296487;

        public static final int cl_box = 2131296508;

        public static final int confirm_text = 2131296527;

        public static final int day = 2131296547;

        public static final int fl_appbar = 2131296646;

        public static final int fl_content = 2131296647;

        public static final int full_width = 2131296662;

        public static final int half_width = 2131296674;

        public static final int head_container = 2131296676;

        public static final int hour = 2131296685;

        public static final int icon = 2131296688;

        public static final int image = 2131296693;

        public static final int img = 2131296702;

        public static final int img_check_flag = 2131296706;

        public static final int img_close = 2131296707;

        public static final int img_download = 2131296709;

        public static final int img_full_display = 2131296712;

        public static final int img_hand = 2131296713;

        public static final int img_header_bg = 2131296714;

        public static final int img_play = 2131296723;

        public static final int img_play_state = 2131296724;

        public static final int img_video_view_back = 2131296732;

        public static final int img_volume = 2131296733;

        public static final int iv = 2131296748;

        public static final int ivX = 2131296753;

        public static final int iv_action = 2131296754;

        public static final int iv_action2 = 2131296755;

        public static final int iv_back = 2131296759;

        public static final int iv_close = 2131296762;

        public static final int layout_menu = 2131296828;

        public static final int layout_parent = 2131296832;

        public static final int layout_turn_off = 2131296856;

        public static final int layout_video_guide = 2131296861;

        public static final int left = 2131296863;

        public static final int line = 2131296867;

        public static final int llContent = 2131296878;

        public static final int ll_base_root = 2131296879;

        public static final int ll_empty = 2131296880;

        public static final int loadingView = 2131296888;

        public static final int lottieView = 2131296892;

        public static final int lottie_view = 2131296894;

        public static final int min = 2131296930;

        public static final int month = 2131296934;

        public static final int my_video_view = 2131296968;

        public static final int notAgreeExitBtn = 2131296982;

        public static final int progress = 2131297061;

        public static final int pwdInput = 2131297081;

        public static final int recycler_view_pay = 2131297098;

        public static final int recycler_view_type = 2131297103;

        public static final int refreshView = 2131297107;

        public static final int right = 2131297112;

        public static final int rvList = 2131297138;

        public static final int second = 2131297165;

        public static final int surface_view = 2131297229;

        public static final int swipe = 2131297230;

        public static final int text_cancel = 2131297272;

        public static final int text_confirm = 2131297276;

        public static final int text_end_time = 2131297280;

        public static final int text_hint = 2131297282;

        public static final int text_pay = 2131297294;

        public static final int text_price = 2131297298;

        public static final int text_progress = 2131297299;

        public static final int text_start_time = 2131297304;

        public static final int text_title = 2131297306;

        public static final int text_turn_off_video_guide = 2131297307;

        public static final int timepicker = 2131297320;

        public static final int tv1 = 2131297352;

        public static final int tvContent = 2131297355;

        public static final int tvCount = 2131297356;

        public static final int tvForget = 2131297357;

        public static final int tvFragmentCount = 2131297358;

        public static final int tvName = 2131297359;

        public static final int tvSecondTitle = 2131297368;

        public static final int tvTitle = 2131297369;

        public static final int tv_action = 2131297375;

        public static final int tv_cancel = 2131297395;

        public static final int tv_content = 2131297406;

        public static final int tv_menu = 2131297451;

        public static final int tv_title = 2131297515;

        public static final int webView = 2131297576;

        public static final int year = 2131297595;

        private id() {
        }
    }

    public static final class layout {
        public static final int activirty_full_player = 2131492892;

        public static final int activity_base = 2131492897;

        public static final int activity_base_list = 2131492898;

        public static final int activity_base_web = 2131492899;

        public static final int activity_web_agreement = 2131492933;

        public static final int base_layout_title = 2131492939;

        public static final int dialog_bottom_select_type = 2131492960;

        public static final int dialog_confirm_hint = 2131492961;

        public static final int dialog_confirm_hint_2 = 2131492962;

        public static final int dialog_payment = 2131492965;

        public static final int fragment_base_list = 2131492992;

        public static final int fragment_web = 2131493000;

        public static final int item_list_nft_fu = 2131493012;

        public static final int item_list_order_code = 2131493013;

        public static final int item_menu_type = 2131493014;

        public static final int item_recharge_pay_type = 2131493039;

        public static final int layou_banner_image = 2131493054;

        public static final int layout_adialog = 2131493055;

        public static final int layout_common_confirm_button = 2131493064;

        public static final int layout_date_range_picker_view = 2131493068;

        public static final int layout_dialog_account_hint = 2131493071;

        public static final int layout_dialog_common = 2131493072;

        public static final int layout_dialog_input_password = 2131493073;

        public static final int layout_dialog_open_qmsj = 2131493074;

        public static final int layout_empty = 2131493075;

        public static final int layout_ntf_head = 2131493088;

        public static final int layout_video_guide = 2131493112;

        public static final int layout_video_view = 2131493113;

        public static final int ntf_dialog_loading = 2131493175;

        public static final int service_privacy_dialog_layout = 2131493207;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int dialog_head_bg = 2131623942;

        public static final int ic_back_black = 2131623982;

        public static final int ic_back_white = 2131623983;

        public static final int ic_change_orientation = 2131623989;

        public static final int ic_check_withdraw = 2131623991;

        public static final int ic_close_full = 2131623993;

        public static final int ic_close_payment = 2131623994;

        public static final int ic_download_video = 2131623999;

        public static final int ic_empty_error = 2131624000;

        public static final int ic_empty_fail = 2131624001;

        public static final int ic_empty_no_data = 2131624002;

        public static final int ic_empty_success = 2131624003;

        public static final int ic_empty_success_green = 2131624004;

        public static final int ic_hand = 2131624014;

        public static final int ic_hide_psd = 2131624015;

        public static final int ic_launcher = 2131624018;

        public static final int ic_launcher_round = 2131624019;

        public static final int ic_logo_hint = 2131624025;

        public static final int ic_logo_wxb = 2131624028;

        public static final int ic_logo_wxb_stroke = 2131624029;

        public static final int ic_mine_arrow_right_white = 2131624034;

        public static final int ic_mini_pause = 2131624045;

        public static final int ic_mini_play = 2131624046;

        public static final int ic_mini_silent = 2131624047;

        public static final int ic_picker_line = 2131624066;

        public static final int ic_play = 2131624067;

        public static final int ic_player_enlarge = 2131624068;

        public static final int ic_player_volume = 2131624069;

        public static final int ic_recharge_arrow_right = 2131624072;

        public static final int ic_share_web = 2131624073;

        public static final int ic_show_psd = 2131624074;

        public static final int ic_uncheck_withdraw = 2131624082;

        public static final int icon_x_common_dialog = 2131624089;

        public static final int icon_zan_off = 2131624090;

        public static final int icon_zan_on = 2131624091;

        public static final int img_bell_dialog_dynamic_hint = 2131624092;

        public static final int img_bg_count_nft = 2131624093;

        public static final int img_bg_dialog_dynamic_hint = 2131624094;

        public static final int img_cb_login_n = 2131624096;

        public static final int img_cb_login_s = 2131624097;

        public static final int img_commit_success = 2131624098;

        public static final int img_dialog_x = 2131624099;

        public static final int img_empty = 2131624100;

        public static final int img_empty_fu = 2131624101;

        public static final int img_placeholder_head_blue = 2131624102;

        public static final int img_placeholder_head_green = 2131624103;

        public static final int img_rotate_hint = 2131624104;

        public static final int xing = 2131624108;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int activation_a_wait = 2131820579;

        public static final int activation_now = 2131820580;

        public static final int activation_shareholder_identity = 2131820581;

        public static final int activation_shareholder_identity_get_income = 2131820582;

        public static final int all = 2131820588;

        public static final int app_name = 2131820592;

        public static final int app_privacy_policy_unit = 2131820593;

        public static final int app_user_agreement_unit = 2131820594;

        public static final int apply_other_area = 2131820599;

        public static final int authenticate_now = 2131820607;

        public static final int back_to_home = 2131820610;

        public static final int bind_invite_user = 2131820621;

        public static final int bind_now = 2131820622;

        public static final int cancel = 2131820641;

        public static final int check_code = 2131820656;

        public static final int coming_soon = 2131820666;

        public static final int complete = 2131820671;

        public static final int completed = 2131820673;

        public static final int confirm = 2131820674;

        public static final int confirm_2 = 2131820675;

        public static final int confirm_password = 2131820678;

        public static final int confirm_payment = 2131820679;

        public static final int copy = 2131820689;

        public static final int copy_wechat_number = 2131820690;

        public static final int detail = 2131820700;

        public static final int feedback = 2131820883;

        public static final int feedback_content = 2131820884;

        public static final int feedback_submit_success = 2131820885;

        public static final int feedback_submit_success_hint2 = 2131820886;

        public static final int feedback_success = 2131820887;

        public static final int focus_on_public_account = 2131820889;

        public static final int get_check_code = 2131820894;

        public static final int go_to_update = 2131820896;

        public static final int go_to_withdraw = 2131820897;

        public static final int hint_file_can_not_use = 2131820913;

        public static final int hint_filter_identical_picture = 2131820914;

        public static final int hint_input_activation_code = 2131820920;

        public static final int hint_input_check_code = 2131820927;

        public static final int hint_input_correct_phone = 2131820928;

        public static final int hint_input_feedback_content = 2131820930;

        public static final int hint_input_feedback_content_toast = 2131820931;

        public static final int hint_input_invite_code = 2131820934;

        public static final int hint_input_new_phone = 2131820936;

        public static final int hint_input_nick = 2131820937;

        public static final int hint_input_password = 2131820940;

        public static final int hint_input_password_again = 2131820941;

        public static final int hint_input_phone = 2131820943;

        public static final int hint_need_camera_permission = 2131820956;

        public static final int hint_not_install_we_chat = 2131820959;

        public static final int hint_password_does_not_match = 2131820965;

        public static final int hint_password_format = 2131820966;

        public static final int hint_password_format_error = 2131820967;

        public static final int hint_password_rule = 2131820969;

        public static final int hint_please_set_password = 2131820972;

        public static final int hint_sms_send_success = 2131820981;

        public static final int i_see = 2131820994;

        public static final int in_service = 2131821006;

        public static final int is_feedback = 2131821013;

        public static final int log_out_account = 2131821023;

        public static final int manual_customer_service = 2131821036;

        public static final int modify_nick = 2131821065;

        public static final int password_setting = 2131821136;

        public static final int pay_immediately = 2131821142;

        public static final int privacy_clause = 2131821168;

        public static final int privacy_policy = 2131821169;

        public static final int save_QR_code = 2131821284;

        public static final int select_feedback_type = 2131821292;

        public static final int select_picture = 2131821294;

        public static final int select_picture_max_hint = 2131821295;

        public static final int setting = 2131821324;

        public static final int submit_feedback = 2131821351;

        public static final int submit_success = 2131821353;

        public static final int text_node_hint = 2131821357;

        public static final int tips = 2131821359;

        public static final int today_complete = 2131821361;

        public static final int today_receive_order = 2131821363;

        public static final int update_now = 2131821380;

        public static final int user_agreement = 2131821385;

        public static final int user_service_privacy_content = 2131821393;

        public static final int video_play_hint = 2131821398;

        public static final int wait_delivery = 2131821400;

        public static final int wait_handler = 2131821401;

        public static final int wait_receive_order = 2131821402;

        public static final int wait_service = 2131821403;

        public static final int wait_take_goods = 2131821404;

        public static final int wechat_number_unit = 2131821410;

        private string() {
        }
    }

    public static final class style {
        public static final int DialogTheme = 2131886328;

        public static final int Fullscreen = 2131886342;

        public static final int LoadingCustomDialog = 2131886343;

        public static final int Theme_NFT = 2131886596;

        public static final int styleCommonButton = 2131886872;

        public static final int switch_push = 2131886873;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CircleImageView = new int[] { 2130903171, 2130903172, 2130903274, 2130903275,
                2130903276, 2130903277 };

        public static final int CircleImageView_border_color = 0;

        public static final int CircleImageView_border_width = 1;

        public static final int CircleImageView_civ_border_color = 2;

        public static final int CircleImageView_civ_border_overlay = 3;

        public static final int CircleImageView_civ_border_width = 4;

        public static final int CircleImageView_civ_circle_background_color = 5;

        public static final int[] ColorFountTextView = new int[] { 2130903325, 2130903805, 2130904269, 2130904378,
                2130904379 };

        public static final int ColorFountTextView_color_arrays = 0;

        public static final int ColorFountTextView_line_arrays = 1;

        public static final int ColorFountTextView_style_arrays = 2;

        public static final int ColorFountTextView_text_arrays = 3;

        public static final int ColorFountTextView_textsize_arrays = 4;

        public static final int[] DYLoadingView = new int[] { 2130903104, 2130903302, 2130903303, 2130903465,
                2130903559, 2130903843, 2130903900, 2130903987, 2130904055, 2130904056, 2130904101, 2130904103,
                2130904105 };

        public static final int DYLoadingView_autoPlay = 0;

        public static final int DYLoadingView_color1 = 1;

        public static final int DYLoadingView_color2 = 2;

        public static final int DYLoadingView_duration = 3;

        public static final int DYLoadingView_gap = 4;

        public static final int DYLoadingView_ltrScale = 5;

        public static final int DYLoadingView_mixColor = 6;

        public static final int DYLoadingView_pauseDuration = 7;

        public static final int DYLoadingView_radius1 = 8;

        public static final int DYLoadingView_radius2 = 9;

        public static final int DYLoadingView_rtlScale = 10;

        public static final int DYLoadingView_scaleEndFraction = 11;

        public static final int DYLoadingView_scaleStartFraction = 12;

        public static final int[] LikeBtn = new int[] { 2130903797, 2130904513 };

        public static final int LikeBtn_like_res = 0;

        public static final int LikeBtn_unlike_res = 1;

        public static final int[] PasswordInputView = new int[] { 2130903995, 2130903996, 2130903997, 2130903998,
                2130903999, 2130904000, 2130904001 };

        public static final int PasswordInputView_pivBgColor = 0;

        public static final int PasswordInputView_pivBorderColor = 1;

        public static final int PasswordInputView_pivDrawable = 2;

        public static final int PasswordInputView_pivLength = 3;

        public static final int PasswordInputView_pivMargin = 4;

        public static final int PasswordInputView_pivRadius = 5;

        public static final int PasswordInputView_pivWidth = 6;

        public static final int[] StrokeTextView = new int[] { 2130904267, 2130904268 };

        public static final int StrokeTextView_stroke_color = 0;

        public static final int StrokeTextView_stroke_width = 1;

        public static final int[] WheelView = new int[] { 2130903662, 2130903684, 2130903799, 2130903800,
                2130903844, 2130903953, 2130903954, 2130903955, 2130904120, 2130904121, 2130904512 };

        public static final int WheelView_isEnable = 0;

        public static final int WheelView_itemNumber = 1;

        public static final int WheelView_lineColor = 2;

        public static final int WheelView_lineHeight = 3;

        public static final int WheelView_maskHeight = 4;

        public static final int WheelView_noEmpty = 5;

        public static final int WheelView_normalTextColor = 6;

        public static final int WheelView_normalTextSize = 7;

        public static final int WheelView_selectedTextColor = 8;

        public static final int WheelView_selectedTextSize = 9;

        public static final int WheelView_unitHeight = 10;

        public static final int AlignTextView_suffixMode = 0;

        public static final int AlignTextView_text = 1;

        public static final int[] AlignTextView = new int[] { 2130904291, 2130904337 };

        private styleable() {
        }
    }
}
