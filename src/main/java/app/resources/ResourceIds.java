/*
 * Holds fixed int data and no behaviour: 323 single int constants written in hexadecimal and 128
 * int arrays, none of them computed. The single constants are small non-negative values from 0 up
 * to 0x3e. Used as a position, such a value reaches an entry only in an array with more entries
 * than the value itself. The arrays are built once, when the class is first initialized. Every
 * array lists its values in ascending order with no repeats, and that order should be kept when
 * entries are added or removed.
 */
package app.resources;

/**
 * Attribute id arrays for styled resources and the attribute indexes into them.
 */
public final class ResourceIds {
  /**
   * Each ATTR_INDEX field is a static final int set from a constant expression, so Java treats it
   * as a compile-time constant. The compiler copies the number into every class that reads it, and
   * reading it does not initialize this class. Classes compiled against an earlier value keep
   * using that earlier number until they are recompiled. Here 0x00000018 is 24, which as a
   * position needs an array of at least 25 entries, such as the 29-entry ATTRS_001.
   */
  public static final int ATTR_INDEX_001 = 0x00000018;
  /**
   * Values repeat across these constants: 0x00000000 appears here and again in ATTR_INDEX_014,
   * 016, 030, 036 and many others. A value alone therefore does not tell which constant produced
   * it, and swapping one constant for another with the same value changes nothing at runtime.
   */
  public static final int ATTR_INDEX_002 = 0x00000000;
  public static final int ATTR_INDEX_003 = 0x00000009;
  public static final int ATTR_INDEX_004 = 0x00000014;
  public static final int ATTR_INDEX_005 = 0x00000004;
  public static final int ATTR_INDEX_006 = 0x0000000d;
  /**
   * 0x19 is 25. It continues a run that starts at 0x18 in ATTR_INDEX_001 and rises by one every
   * few constants: 0x1a in 011, 0x1b in 015, 0x1c in 020, 0x1d in 025, and on to 0x25 in 064.
   */
  public static final int ATTR_INDEX_007 = 0x00000019;
  public static final int ATTR_INDEX_008 = 0x00000001;
  public static final int ATTR_INDEX_009 = 0x00000005;
  public static final int ATTR_INDEX_010 = 0x0000000e;
  public static final int ATTR_INDEX_011 = 0x0000001a;
  public static final int ATTR_INDEX_012 = 0x00000006;
  public static final int ATTR_INDEX_013 = 0x0000000f;
  /**
   * A value of 0 selects the first entry, which exists in every array here except the empty
   * ATTRS_004.
   */
  public static final int ATTR_INDEX_014 = 0x00000000;
  public static final int ATTR_INDEX_015 = 0x0000001b;
  public static final int ATTR_INDEX_016 = 0x00000000;
  public static final int ATTR_INDEX_017 = 0x00000007;
  public static final int ATTR_INDEX_018 = 0x00000010;
  public static final int ATTR_INDEX_019 = 0x00000001;
  public static final int ATTR_INDEX_020 = 0x0000001c;
  public static final int ATTR_INDEX_021 = 0x00000001;
  public static final int ATTR_INDEX_022 = 0x00000008;
  public static final int ATTR_INDEX_023 = 0x00000011;
  public static final int ATTR_INDEX_024 = 0x00000002;
  public static final int ATTR_INDEX_025 = 0x0000001d;
  public static final int ATTR_INDEX_026 = 0x00000009;
  public static final int ATTR_INDEX_027 = 0x00000012;
  public static final int ATTR_INDEX_028 = 0x00000003;
  public static final int ATTR_INDEX_029 = 0x0000001e;
  public static final int ATTR_INDEX_030 = 0x00000000;
  public static final int ATTR_INDEX_031 = 0x0000000a;
  public static final int ATTR_INDEX_032 = 0x00000013;
  public static final int ATTR_INDEX_033 = 0x00000004;
  public static final int ATTR_INDEX_034 = 0x0000001f;
  public static final int ATTR_INDEX_035 = 0x00000001;
  public static final int ATTR_INDEX_036 = 0x00000000;
  public static final int ATTR_INDEX_037 = 0x0000000b;
  /**
   * 0x14 is 20, so as a position it needs an array of at least 21 entries. ATTRS_017 with 21
   * entries qualifies; ATTRS_016 with 7 does not.
   */
  public static final int ATTR_INDEX_038 = 0x00000014;
  public static final int ATTR_INDEX_039 = 0x00000005;
  public static final int ATTR_INDEX_040 = 0x00000020;
  public static final int ATTR_INDEX_041 = 0x00000000;
  public static final int ATTR_INDEX_042 = 0x0000000c;
  public static final int ATTR_INDEX_043 = 0x00000015;
  public static final int ATTR_INDEX_044 = 0x00000006;
  public static final int ATTR_INDEX_045 = 0x00000021;
  public static final int ATTR_INDEX_046 = 0x00000000;
  public static final int ATTR_INDEX_047 = 0x0000000d;
  public static final int ATTR_INDEX_048 = 0x00000016;
  public static final int ATTR_INDEX_049 = 0x00000022;
  public static final int ATTR_INDEX_050 = 0x00000000;
  public static final int ATTR_INDEX_051 = 0x00000001;
  public static final int ATTR_INDEX_052 = 0x0000000e;
  public static final int ATTR_INDEX_053 = 0x00000017;
  public static final int ATTR_INDEX_054 = 0x00000023;
  public static final int ATTR_INDEX_055 = 0x00000001;
  public static final int ATTR_INDEX_056 = 0x0000000f;
  public static final int ATTR_INDEX_057 = 0x00000018;
  public static final int ATTR_INDEX_058 = 0x00000024;
  public static final int ATTR_INDEX_059 = 0x00000002;
  public static final int ATTR_INDEX_060 = 0x00000000;
  public static final int ATTR_INDEX_061 = 0x00000000;
  public static final int ATTR_INDEX_062 = 0x00000010;
  public static final int ATTR_INDEX_063 = 0x00000019;
  public static final int ATTR_INDEX_064 = 0x00000025;
  public static final int ATTR_INDEX_065 = 0x00000003;
  public static final int ATTR_INDEX_066 = 0x00000001;
  public static final int ATTR_INDEX_067 = 0x00000011;
  public static final int ATTR_INDEX_068 = 0x0000001a;
  public static final int ATTR_INDEX_069 = 0x00000000;
  /**
   * 0x27 is 39. The rising run that reached 0x25 in ATTR_INDEX_064 takes this value next, then
   * 0x28 in 078 and 0x29 in 084. Reading position 39 needs at least 40 entries.
   */
  public static final int ATTR_INDEX_070 = 0x00000027;
  public static final int ATTR_INDEX_071 = 0x00000000;
  public static final int ATTR_INDEX_072 = 0x00000004;
  public static final int ATTR_INDEX_073 = 0x00000002;
  public static final int ATTR_INDEX_074 = 0x00000000;
  public static final int ATTR_INDEX_075 = 0x00000012;
  public static final int ATTR_INDEX_076 = 0x0000001b;
  public static final int ATTR_INDEX_077 = 0x00000001;
  public static final int ATTR_INDEX_078 = 0x00000028;
  public static final int ATTR_INDEX_079 = 0x00000001;
  public static final int ATTR_INDEX_080 = 0x00000005;
  public static final int ATTR_INDEX_081 = 0x00000013;
  public static final int ATTR_INDEX_082 = 0x0000001c;
  public static final int ATTR_INDEX_083 = 0x00000002;
  public static final int ATTR_INDEX_084 = 0x00000029;
  public static final int ATTR_INDEX_085 = 0x00000006;
  public static final int ATTR_INDEX_086 = 0x00000000;
  public static final int ATTR_INDEX_087 = 0x00000014;
  public static final int ATTR_INDEX_088 = 0x0000001d;
  public static final int ATTR_INDEX_089 = 0x00000003;
  public static final int ATTR_INDEX_090 = 0x00000000;
  public static final int ATTR_INDEX_091 = 0x00000007;
  public static final int ATTR_INDEX_092 = 0x00000001;
  public static final int ATTR_INDEX_093 = 0x00000000;
  public static final int ATTR_INDEX_094 = 0x00000015;
  public static final int ATTR_INDEX_095 = 0x0000001e;
  public static final int ATTR_INDEX_096 = 0x00000004;
  public static final int ATTR_INDEX_097 = 0x00000000;
  public static final int ATTR_INDEX_098 = 0x00000001;
  public static final int ATTR_INDEX_099 = 0x00000008;
  public static final int ATTR_INDEX_100 = 0x00000002;
  public static final int ATTR_INDEX_101 = 0x00000001;
  public static final int ATTR_INDEX_102 = 0x00000016;
  public static final int ATTR_INDEX_103 = 0x0000001f;
  public static final int ATTR_INDEX_104 = 0x00000005;
  public static final int ATTR_INDEX_105 = 0x00000001;
  public static final int ATTR_INDEX_106 = 0x00000002;
  public static final int ATTR_INDEX_107 = 0x00000009;
  public static final int ATTR_INDEX_108 = 0x00000002;
  public static final int ATTR_INDEX_109 = 0x00000017;
  public static final int ATTR_INDEX_110 = 0x00000020;
  public static final int ATTR_INDEX_111 = 0x00000006;
  public static final int ATTR_INDEX_112 = 0x00000002;
  public static final int ATTR_INDEX_113 = 0x00000003;
  public static final int ATTR_INDEX_114 = 0x0000000a;
  public static final int ATTR_INDEX_115 = 0x00000003;
  public static final int ATTR_INDEX_116 = 0x00000018;
  public static final int ATTR_INDEX_117 = 0x00000021;
  public static final int ATTR_INDEX_118 = 0x00000007;
  public static final int ATTR_INDEX_119 = 0x00000003;
  public static final int ATTR_INDEX_120 = 0x00000004;
  public static final int ATTR_INDEX_121 = 0x0000000b;
  public static final int ATTR_INDEX_122 = 0x00000000;
  public static final int ATTR_INDEX_123 = 0x00000004;
  public static final int ATTR_INDEX_124 = 0x00000019;
  public static final int ATTR_INDEX_125 = 0x00000022;
  public static final int ATTR_INDEX_126 = 0x00000008;
  public static final int ATTR_INDEX_127 = 0x00000004;
  public static final int ATTR_INDEX_128 = 0x00000005;
  public static final int ATTR_INDEX_129 = 0x0000000c;
  public static final int ATTR_INDEX_130 = 0x00000005;
  public static final int ATTR_INDEX_131 = 0x00000023;
  public static final int ATTR_INDEX_132 = 0x00000009;
  public static final int ATTR_INDEX_133 = 0x00000005;
  public static final int ATTR_INDEX_134 = 0x00000006;
  public static final int ATTR_INDEX_135 = 0x0000000d;
  public static final int ATTR_INDEX_136 = 0x00000006;
  public static final int ATTR_INDEX_137 = 0x00000000;
  public static final int ATTR_INDEX_138 = 0x00000024;
  public static final int ATTR_INDEX_139 = 0x0000000a;
  public static final int ATTR_INDEX_140 = 0x00000006;
  public static final int ATTR_INDEX_141 = 0x00000007;
  public static final int ATTR_INDEX_142 = 0x0000000e;
  public static final int ATTR_INDEX_143 = 0x00000007;
  public static final int ATTR_INDEX_144 = 0x00000001;
  /**
   * 0x25 is 37, part of a second rising run: 0x26 in 151, 0x27 in 156, 0x28 in 161, 0x29 in 166
   * and 0x2a in 170. A 37-entry array such as ATTRS_045 ends at position 36, so this value lies
   * one past its end.
   */
  public static final int ATTR_INDEX_145 = 0x00000025;
  public static final int ATTR_INDEX_146 = 0x0000000b;
  public static final int ATTR_INDEX_147 = 0x0000001c;
  public static final int ATTR_INDEX_148 = 0x0000000f;
  public static final int ATTR_INDEX_149 = 0x00000008;
  public static final int ATTR_INDEX_150 = 0x00000002;
  public static final int ATTR_INDEX_151 = 0x00000026;
  public static final int ATTR_INDEX_152 = 0x0000001d;
  public static final int ATTR_INDEX_153 = 0x00000010;
  public static final int ATTR_INDEX_154 = 0x00000009;
  public static final int ATTR_INDEX_155 = 0x00000003;
  public static final int ATTR_INDEX_156 = 0x00000027;
  public static final int ATTR_INDEX_157 = 0x00000000;
  public static final int ATTR_INDEX_158 = 0x0000001e;
  public static final int ATTR_INDEX_159 = 0x00000013;
  public static final int ATTR_INDEX_160 = 0x00000004;
  public static final int ATTR_INDEX_161 = 0x00000028;
  public static final int ATTR_INDEX_162 = 0x00000001;
  public static final int ATTR_INDEX_163 = 0x0000001f;
  public static final int ATTR_INDEX_164 = 0x00000014;
  public static final int ATTR_INDEX_165 = 0x00000005;
  public static final int ATTR_INDEX_166 = 0x00000029;
  public static final int ATTR_INDEX_167 = 0x00000000;
  public static final int ATTR_INDEX_168 = 0x00000020;
  public static final int ATTR_INDEX_169 = 0x00000006;
  /**
   * 0x2a is 42, which needs an array of at least 43 entries. ATTRS_026, with 42 entries, stops at
   * position 41.
   */
  public static final int ATTR_INDEX_170 = 0x0000002a;
  public static final int ATTR_INDEX_171 = 0x00000001;
  public static final int ATTR_INDEX_172 = 0x00000000;
  public static final int ATTR_INDEX_173 = 0x00000023;
  public static final int ATTR_INDEX_174 = 0x00000000;
  public static final int ATTR_INDEX_175 = 0x00000007;
  public static final int ATTR_INDEX_176 = 0x0000002b;
  public static final int ATTR_INDEX_177 = 0x00000003;
  public static final int ATTR_INDEX_178 = 0x00000001;
  public static final int ATTR_INDEX_179 = 0x00000024;
  public static final int ATTR_INDEX_180 = 0x00000001;
  public static final int ATTR_INDEX_181 = 0x00000000;
  public static final int ATTR_INDEX_182 = 0x00000008;
  public static final int ATTR_INDEX_183 = 0x0000002c;
  public static final int ATTR_INDEX_184 = 0x00000004;
  public static final int ATTR_INDEX_185 = 0x00000002;
  public static final int ATTR_INDEX_186 = 0x00000002;
  public static final int ATTR_INDEX_187 = 0x00000000;
  public static final int ATTR_INDEX_188 = 0x00000001;
  public static final int ATTR_INDEX_189 = 0x00000009;
  public static final int ATTR_INDEX_190 = 0x0000002d;
  public static final int ATTR_INDEX_191 = 0x00000005;
  public static final int ATTR_INDEX_192 = 0x00000000;
  public static final int ATTR_INDEX_193 = 0x00000001;
  public static final int ATTR_INDEX_194 = 0x00000002;
  public static final int ATTR_INDEX_195 = 0x0000000a;
  public static final int ATTR_INDEX_196 = 0x0000002e;
  public static final int ATTR_INDEX_197 = 0x00000006;
  public static final int ATTR_INDEX_198 = 0x00000000;
  public static final int ATTR_INDEX_199 = 0x00000001;
  public static final int ATTR_INDEX_200 = 0x00000002;
  public static final int ATTR_INDEX_201 = 0x00000003;
  public static final int ATTR_INDEX_202 = 0x0000000c;
  public static final int ATTR_INDEX_203 = 0x0000002f;
  public static final int ATTR_INDEX_204 = 0x00000007;
  public static final int ATTR_INDEX_205 = 0x00000001;
  public static final int ATTR_INDEX_206 = 0x00000000;
  public static final int ATTR_INDEX_207 = 0x00000002;
  public static final int ATTR_INDEX_208 = 0x00000003;
  public static final int ATTR_INDEX_209 = 0x00000004;
  public static final int ATTR_INDEX_210 = 0x0000000e;
  public static final int ATTR_INDEX_211 = 0x00000030;
  public static final int ATTR_INDEX_212 = 0x00000008;
  public static final int ATTR_INDEX_213 = 0x00000002;
  public static final int ATTR_INDEX_214 = 0x00000001;
  public static final int ATTR_INDEX_215 = 0x00000003;
  public static final int ATTR_INDEX_216 = 0x00000004;
  public static final int ATTR_INDEX_217 = 0x00000005;
  public static final int ATTR_INDEX_218 = 0x00000031;
  public static final int ATTR_INDEX_219 = 0x00000000;
  public static final int ATTR_INDEX_220 = 0x00000009;
  public static final int ATTR_INDEX_221 = 0x00000003;
  public static final int ATTR_INDEX_222 = 0x00000004;
  public static final int ATTR_INDEX_223 = 0x00000005;
  public static final int ATTR_INDEX_224 = 0x00000006;
  public static final int ATTR_INDEX_225 = 0x00000000;
  public static final int ATTR_INDEX_226 = 0x00000032;
  public static final int ATTR_INDEX_227 = 0x00000001;
  public static final int ATTR_INDEX_228 = 0x0000000a;
  public static final int ATTR_INDEX_229 = 0x00000004;
  public static final int ATTR_INDEX_230 = 0x00000006;
  public static final int ATTR_INDEX_231 = 0x00000006;
  public static final int ATTR_INDEX_232 = 0x00000007;
  public static final int ATTR_INDEX_233 = 0x00000033;
  public static final int ATTR_INDEX_234 = 0x00000002;
  public static final int ATTR_INDEX_235 = 0x0000000b;
  public static final int ATTR_INDEX_236 = 0x00000005;
  public static final int ATTR_INDEX_237 = 0x00000007;
  public static final int ATTR_INDEX_238 = 0x00000007;
  public static final int ATTR_INDEX_239 = 0x00000000;
  /**
   * 0x34 is 52. The next larger value in this run is 0x37, which is 55, in ATTR_INDEX_248.
   */
  public static final int ATTR_INDEX_240 = 0x00000034;
  public static final int ATTR_INDEX_241 = 0x00000003;
  public static final int ATTR_INDEX_242 = 0x0000000c;
  public static final int ATTR_INDEX_243 = 0x00000006;
  public static final int ATTR_INDEX_244 = 0x00000000;
  public static final int ATTR_INDEX_245 = 0x00000008;
  public static final int ATTR_INDEX_246 = 0x00000008;
  public static final int ATTR_INDEX_247 = 0x00000001;
  public static final int ATTR_INDEX_248 = 0x00000037;
  public static final int ATTR_INDEX_249 = 0x00000004;
  public static final int ATTR_INDEX_250 = 0x0000000d;
  public static final int ATTR_INDEX_251 = 0x00000007;
  public static final int ATTR_INDEX_252 = 0x00000001;
  public static final int ATTR_INDEX_253 = 0x00000009;
  public static final int ATTR_INDEX_254 = 0x00000009;
  public static final int ATTR_INDEX_255 = 0x00000002;
  public static final int ATTR_INDEX_256 = 0x00000038;
  public static final int ATTR_INDEX_257 = 0x00000005;
  public static final int ATTR_INDEX_258 = 0x0000000e;
  public static final int ATTR_INDEX_259 = 0x00000008;
  public static final int ATTR_INDEX_260 = 0x00000002;
  public static final int ATTR_INDEX_261 = 0x0000000a;
  public static final int ATTR_INDEX_262 = 0x00000003;
  public static final int ATTR_INDEX_263 = 0x00000039;
  public static final int ATTR_INDEX_264 = 0x00000006;
  public static final int ATTR_INDEX_265 = 0x0000000f;
  public static final int ATTR_INDEX_266 = 0x00000009;
  public static final int ATTR_INDEX_267 = 0x00000000;
  public static final int ATTR_INDEX_268 = 0x0000000b;
  public static final int ATTR_INDEX_269 = 0x00000004;
  public static final int ATTR_INDEX_270 = 0x0000003a;
  public static final int ATTR_INDEX_271 = 0x00000007;
  public static final int ATTR_INDEX_272 = 0x00000010;
  public static final int ATTR_INDEX_273 = 0x0000000a;
  public static final int ATTR_INDEX_274 = 0x00000001;
  public static final int ATTR_INDEX_275 = 0x0000000c;
  public static final int ATTR_INDEX_276 = 0x00000005;
  public static final int ATTR_INDEX_277 = 0x0000003b;
  public static final int ATTR_INDEX_278 = 0x00000011;
  public static final int ATTR_INDEX_279 = 0x0000000b;
  public static final int ATTR_INDEX_280 = 0x00000002;
  public static final int ATTR_INDEX_281 = 0x0000000d;
  public static final int ATTR_INDEX_282 = 0x00000006;
  public static final int ATTR_INDEX_283 = 0x0000003c;
  public static final int ATTR_INDEX_284 = 0x00000012;
  public static final int ATTR_INDEX_285 = 0x0000000c;
  public static final int ATTR_INDEX_286 = 0x00000003;
  public static final int ATTR_INDEX_287 = 0x0000000e;
  public static final int ATTR_INDEX_288 = 0x00000007;
  public static final int ATTR_INDEX_289 = 0x0000003d;
  public static final int ATTR_INDEX_290 = 0x00000000;
  public static final int ATTR_INDEX_291 = 0x00000013;
  public static final int ATTR_INDEX_292 = 0x0000000d;
  public static final int ATTR_INDEX_293 = 0x00000004;
  public static final int ATTR_INDEX_294 = 0x0000000f;
  public static final int ATTR_INDEX_295 = 0x00000008;
  /**
   * 0x3e is 62, the largest value among all the ATTR_INDEX constants. As a position it needs at
   * least 63 entries. ATTRS_118 has exactly 63, so 62 is its last position and holds 2130903981.
   * ATTRS_018 (127 entries) and ATTRS_035 (110) also reach it, while ATTRS_001 (29) does not.
   */
  public static final int ATTR_INDEX_296 = 0x0000003e;
  public static final int ATTR_INDEX_297 = 0x00000001;
  public static final int ATTR_INDEX_298 = 0x00000014;
  public static final int ATTR_INDEX_299 = 0x0000000e;
  public static final int ATTR_INDEX_300 = 0x00000005;
  public static final int ATTR_INDEX_301 = 0x00000010;
  public static final int ATTR_INDEX_302 = 0x00000000;
  public static final int ATTR_INDEX_303 = 0x00000009;
  public static final int ATTR_INDEX_304 = 0x00000015;
  public static final int ATTR_INDEX_305 = 0x0000000f;
  public static final int ATTR_INDEX_306 = 0x00000006;
  public static final int ATTR_INDEX_307 = 0x00000011;
  public static final int ATTR_INDEX_308 = 0x00000001;
  public static final int ATTR_INDEX_309 = 0x0000000a;
  public static final int ATTR_INDEX_310 = 0x00000000;
  public static final int ATTR_INDEX_311 = 0x00000016;
  public static final int ATTR_INDEX_312 = 0x00000010;
  public static final int ATTR_INDEX_313 = 0x00000007;
  public static final int ATTR_INDEX_314 = 0x00000012;
  public static final int ATTR_INDEX_315 = 0x00000002;
  public static final int ATTR_INDEX_316 = 0x0000000b;
  public static final int ATTR_INDEX_317 = 0x00000001;
  public static final int ATTR_INDEX_318 = 0x00000017;
  public static final int ATTR_INDEX_319 = 0x00000008;
  public static final int ATTR_INDEX_320 = 0x00000013;
  public static final int ATTR_INDEX_321 = 0x00000003;
  public static final int ATTR_INDEX_322 = 0x0000000c;
  /**
   * This is the last single constant. From ATTR_INDEX_297 through this one, no value exceeds 0x17,
   * which is 23.
   */
  public static final int ATTR_INDEX_323 = 0x00000002;

  /**
   * ATTRS_001 has 29 entries, so valid positions run from 0 to 28, and reading position 29 throws
   * ArrayIndexOutOfBoundsException. Because the values ascend, Arrays.binarySearch can locate a
   * value. For example, searching for 2130903367 returns 12, since positions 0 to 11 hold the
   * twelve smaller values from 2130903104 to 2130903338.
   */
  public static final int[] ATTRS_001 = {2130903104, 2130903112, 2130903113, 2130903277, 2130903278, 2130903279,
      2130903280, 2130903281, 2130903282, 2130903321, 2130903337, 2130903338, 2130903367, 2130903475, 2130903482,
      2130903488, 2130903489, 2130903493, 2130903506, 2130903524, 2130903640, 2130903790, 2130903837, 2130903849,
      2130903850, 2130903975, 2130903978, 2130904093, 2130904103};
  /**
   * A one-entry array: 0 is its only valid position. The same value opens ATTRS_040 and ATTRS_062.
   * Those arrays are separate objects, so == between any two of them is false, even where entries
   * match.
   */
  public static final int[] ATTRS_002 = {16842931};
  /**
   * The single value 16843071 is also position 0 of ATTRS_025 and position 11 of ATTRS_035. Its
   * position differs from array to array, so a position that works here does not carry over.
   */
  public static final int[] ATTRS_003 = {16843071};
  /**
   * An empty array: length is 0, a for loop over it runs zero times, and reading any position
   * throws ArrayIndexOutOfBoundsException. new int[0] creates a fresh object, so this array is not
   * == to any other empty array.
   */
  public static final int[] ATTRS_004 = new int[0];
  /**
   * ATTRS_005 begins with the same two values as ATTRS_001 (2130903104, 2130903112) and ends with
   * the same value, 2130904103. The values between differ, so the two arrays cannot share
   * positions beyond 0 and 1.
   */
  public static final int[] ATTRS_005 = {2130903104, 2130903112, 2130903230, 2130903475, 2130903978, 2130904103};
  public static final int[] ATTRS_006 = {2130903386, 2130903512};
  public static final int[] ATTRS_007 = {16842994, 2130903162, 2130903163, 2130903628, 2130903629, 2130903786,
      2130903936, 2130903939};
  /**
   * ATTRS_109 holds the same six values in the same order, but the two fields refer to distinct
   * array objects. == between them is false while Arrays.equals is true, and writing an element of
   * one is not seen through the other.
   */
  public static final int[] ATTRS_008 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
  /**
   * The second value, 16843161, is also the only value of ATTRS_110 and the first value of
   * ATTRS_010. It sits at position 1 here and at position 0 in those arrays.
   */
  public static final int[] ATTRS_009 = {16842960, 16843161};
  public static final int[] ATTRS_010 = {16843161, 16843849, 16843850, 16843851};
  public static final int[] ATTRS_011 = {16842964, 16843919, 16844096, 2130903367, 2130903387, 2130903618,
      2130903619, 2130903968};
  public static final int[] ATTRS_012 = {2130903962, 2130903963, 2130903965, 2130903966};
  public static final int[] ATTRS_013 = {2130903616, 2130903617};
  public static final int[] ATTRS_014 = {16843033, 2130903953, 2130904091, 2130904092};
  public static final int[] ATTRS_015 = {16843074, 2130904087, 2130904088, 2130904089};
  public static final int[] ATTRS_016 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
  public static final int[] ATTRS_017 = {16842804, 2130903098, 2130903099, 2130903100, 2130903101, 2130903102,
      2130903346, 2130903348, 2130903349, 2130903354, 2130903356, 2130903357, 2130903358, 2130903359, 2130903434,
      2130903456, 2130903465, 2130903548, 2130903621, 2130904042, 2130904070};
  /**
   * ATTRS_018 is the longest array here, with 127 entries and positions 0 to 126. Two values below
   * 2130903040 come first, at positions 0 and 1, then the rest ascend. Any ATTR_INDEX value, up to
   * its largest of 62, is therefore in range for this array.
   */
  public static final int[] ATTRS_018 = {16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043,
      2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052,
      2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062,
      2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071,
      2130903072, 2130903076, 2130903080, 2130903081, 2130903082, 2130903083, 2130903097, 2130903138, 2130903155,
      2130903156, 2130903157, 2130903158, 2130903159, 2130903165, 2130903166, 2130903185, 2130903194, 2130903238,
      2130903239, 2130903240, 2130903241, 2130903242, 2130903243, 2130903244, 2130903251, 2130903252, 2130903259,
      2130903292, 2130903334, 2130903335, 2130903336, 2130903339, 2130903341, 2130903361, 2130903362, 2130903364,
      2130903365, 2130903366, 2130903488, 2130903504, 2130903624, 2130903625, 2130903626, 2130903627, 2130903630,
      2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903813,
      2130903814, 2130903815, 2130903836, 2130903838, 2130903856, 2130903858, 2130903859, 2130903860, 2130903898,
      2130903899, 2130903900, 2130903901, 2130903949, 2130903950, 2130903985, 2130904053, 2130904055, 2130904056,
      2130904057, 2130904059, 2130904060, 2130904061, 2130904062, 2130904065, 2130904066, 2130904106, 2130904107,
      2130904108, 2130904109, 2130904149, 2130904158, 2130904159, 2130904160, 2130904161, 2130904162, 2130904163,
      2130904164, 2130904165, 2130904166, 2130904167};
  public static final int[] ATTRS_019 = {2130903105, 2130903116, 2130903118, 2130903490, 2130903676, 2130903795,
      2130904146};
  public static final int[] ATTRS_020 = {16843065, 2130903480, 2130903507, 2130903754, 2130903929, 2130903931,
      2130904116, 2130904119, 2130904121};
  public static final int[] ATTRS_021 = {2130903114, 2130903367, 2130903398, 2130903399, 2130903400, 2130903401,
      2130903402, 2130903483, 2130903807, 2130903809, 2130903810};
  public static final int[] ATTRS_022 = {2130903114, 2130903367, 2130903516, 2130903519, 2130903521, 2130903522,
      2130903525, 2130903537, 2130903538, 2130903539, 2130903545, 2130903712};
  public static final int[] ATTRS_023 = {16843840, 2130903114, 2130903125, 2130903126, 2130903127, 2130903128,
      2130903129, 2130903131, 2130903132, 2130903133, 2130903470, 2130903922, 2130903925};
  public static final int[] ATTRS_024 = {2130903084};
  public static final int[] ATTRS_025 = {16843071, 16843072, 2130903176, 2130903177, 2130903178, 2130903180,
      2130903181, 2130903182, 2130903283, 2130903284, 2130903286, 2130903287, 2130903289};
  public static final int[] ATTRS_026 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
      2130903188, 2130903189, 2130903192, 2130903193, 2130903195, 2130903196, 2130903197, 2130903199, 2130903200,
      2130903201, 2130903202, 2130903203, 2130903204, 2130903205, 2130903210, 2130903211, 2130903212, 2130903214,
      2130903223, 2130903224, 2130903225, 2130903226, 2130903227, 2130903228, 2130903229, 2130903378, 2130903481,
      2130903494, 2130903498, 2130903869, 2130903922, 2130903925, 2130903933, 2130904067, 2130904071};
  public static final int[] ATTRS_027 = {2130903187, 2130903206, 2130903207, 2130903208, 2130903902, 2130903940,
      2130903941};
  public static final int[] ATTRS_028 = {2130903508, 2130903510, 2130903511};
  public static final int[] ATTRS_029 = {2130903219, 2130903222};
  public static final int[] ATTRS_030 = {2130903220, 2130903667, 2130903903};
  public static final int[] ATTRS_031 = {2130903234, 2130903235, 2130903290, 2130903389, 2130903390, 2130903391,
      2130903392, 2130903393, 2130903394, 2130903395, 2130903679, 2130903893, 2130903895, 2130903969, 2130904093,
      2130904094, 2130904105};
  public static final int[] ATTRS_032 = {2130903560, 2130903561};
  public static final int[] ATTRS_033 = {16843173, 16843551, 2130903085};
  public static final int[] ATTRS_034 = {16843015, 2130903160, 2130903167, 2130903168};
  /**
   * ATTRS_035 has 110 entries. Its first 27 values, at positions 0 to 26, lie near 16.8 million,
   * and from position 27 (2130903089) on they lie near 2.13 billion. This split follows from the
   * ascending order, which also holds in every other array that mixes the two ranges.
   */
  public static final int[] ATTRS_035 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
      16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
      16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903089,
      2130903120, 2130903121, 2130903122, 2130903184, 2130903264, 2130903265, 2130903345, 2130903436, 2130903437,
      2130903438, 2130903439, 2130903440, 2130903441, 2130903442, 2130903443, 2130903444, 2130903445, 2130903446,
      2130903447, 2130903448, 2130903450, 2130903451, 2130903452, 2130903453, 2130903454, 2130903562, 2130903563,
      2130903564, 2130903565, 2130903566, 2130903567, 2130903568, 2130903569, 2130903570, 2130903571, 2130903572,
      2130903573, 2130903574, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580, 2130903581,
      2130903582, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903588, 2130903589, 2130903590,
      2130903591, 2130903592, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597, 2130903598, 2130903599,
      2130903600, 2130903601, 2130903602, 2130903603, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609,
      2130903610, 2130903611, 2130903612, 2130903767, 2130903768, 2130903821, 2130903828, 2130904125, 2130904127,
      2130904150};
  /**
   * ATTRS_036 has 91 entries. It shares the long ascending run from 2130903562 with ATTRS_035 and
   * ATTRS_038, but at different offsets. 2130903562 sits at position 40 here, at 53 in ATTRS_035
   * and at 56 in ATTRS_038. A single position therefore cannot stand for the same value across
   * these arrays.
   */
  public static final int[] ATTRS_036 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
      16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130903120, 2130903121, 2130903122,
      2130903184, 2130903261, 2130903264, 2130903265, 2130903436, 2130903437, 2130903438, 2130903439, 2130903440,
      2130903441, 2130903442, 2130903443, 2130903444, 2130903445, 2130903446, 2130903447, 2130903448, 2130903450,
      2130903451, 2130903452, 2130903453, 2130903454, 2130903554, 2130903562, 2130903563, 2130903564, 2130903565,
      2130903566, 2130903567, 2130903568, 2130903569, 2130903570, 2130903571, 2130903572, 2130903573, 2130903574,
      2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580, 2130903581, 2130903582, 2130903583,
      2130903584, 2130903585, 2130903586, 2130903587, 2130903588, 2130903589, 2130903590, 2130903591, 2130903592,
      2130903593, 2130903594, 2130903595, 2130903596, 2130903597, 2130903598, 2130903599, 2130903600, 2130903601,
      2130903602, 2130903603, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609, 2130903610, 2130903611,
      2130903612, 2130903615};
  public static final int[] ATTRS_037 = {2130903275, 2130903834};
  /**
   * ATTRS_038 has 112 entries. Compared with ATTRS_035 it adds 16843189, 16843190 and 2130903333
   * and lacks the final 2130904150: 110 + 3 - 1 = 112. All three additions come before 2130903562,
   * which moves that value from position 53 to 56.
   */
  public static final int[] ATTRS_038 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
      16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553,
      16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
      2130903089, 2130903120, 2130903121, 2130903122, 2130903184, 2130903264, 2130903265, 2130903333, 2130903345,
      2130903436, 2130903437, 2130903438, 2130903439, 2130903440, 2130903441, 2130903442, 2130903443, 2130903444,
      2130903445, 2130903446, 2130903447, 2130903448, 2130903450, 2130903451, 2130903452, 2130903453, 2130903454,
      2130903562, 2130903563, 2130903564, 2130903565, 2130903566, 2130903567, 2130903568, 2130903569, 2130903570,
      2130903571, 2130903572, 2130903573, 2130903574, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579,
      2130903580, 2130903581, 2130903582, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903588,
      2130903589, 2130903590, 2130903591, 2130903592, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597,
      2130903598, 2130903599, 2130903600, 2130903601, 2130903602, 2130903603, 2130903605, 2130903606, 2130903607,
      2130903608, 2130903609, 2130903610, 2130903611, 2130903612, 2130903767, 2130903768, 2130903821, 2130903828,
      2130904125, 2130904127};
  public static final int[] ATTRS_039 = {2130903542, 2130903967};
  public static final int[] ATTRS_040 = {16842931, 2130903557, 2130903558, 2130903559, 2130903604, 2130903613,
      2130903614};
  public static final int[] ATTRS_041 = {2130903096, 2130903315, 2130903316, 2130903317, 2130903318, 2130903319,
      2130903320, 2130903322, 2130903323};
  public static final int[] ATTRS_042 = {2130903094, 2130903095, 2130903119, 2130903237, 2130903355, 2130903469,
      2130903948, 2130904075};
  public static final int[] ATTRS_043 = {2130903233, 2130903367, 2130903396, 2130903481, 2130903933, 2130903938};
  public static final int[] ATTRS_044 = {2130903123, 2130903124};
  /**
   * ATTRS_045 has 37 entries, positions 0 to 36. It contains 2130903922 and 2130903925 at
   * positions 33 and 34, values that also make up the whole of ATTRS_075.
   */
  public static final int[] ATTRS_045 = {16842766, 2130903114, 2130903115, 2130903137, 2130903367, 2130903378,
      2130903403, 2130903404, 2130903405, 2130903406, 2130903407, 2130903408, 2130903409, 2130903410, 2130903411,
      2130903412, 2130903413, 2130903414, 2130903415, 2130903416, 2130903417, 2130903418, 2130903419, 2130903420,
      2130903421, 2130903422, 2130903423, 2130903424, 2130903481, 2130903492, 2130903678, 2130903844, 2130903869,
      2130903922, 2130903925, 2130903933, 2130904142};
  /**
   * The single value 2130903123 is also position 0 of ATTRS_044, which adds 2130903124 at position
   * 1.
   */
  public static final int[] ATTRS_046 = {2130903123};
  public static final int[] ATTRS_047 = {2130903533, 2130903622};
  public static final int[] ATTRS_048 = {2130903457, 2130903458, 2130903459, 2130903460, 2130903461, 2130903462,
      2130903463};
  public static final int[] ATTRS_049 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903455, 2130903464,
      2130903465, 2130903466, 2130904133};
  public static final int[] ATTRS_050 = {16843017, 16843264, 2130903467};
  public static final int[] ATTRS_051 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
      16843275, 16844048, 16844049, 16844050, 16844051};
  public static final int[] ATTRS_052 = {16843173, 16844052};
  public static final int[] ATTRS_053 = {2130903087, 2130903154, 2130903291, 2130903312, 2130903804, 2130903870,
      2130903876, 2130903887, 2130904152};
  /**
   * These three values are the last three of ATTRS_021, where they sit at positions 8, 9 and 10
   * rather than 0, 1 and 2.
   */
  public static final int[] ATTRS_054 = {2130903807, 2130903809, 2130903810};
  /**
   * ATTRS_055 has 18 entries. Its positions 1 to 11, from 16843552 to 16843840, hold exactly the
   * eleven values of ATTRS_122 in the same order. A position in ATTRS_122 is thus one less than
   * the position of the same value here.
   */
  public static final int[] ATTRS_055 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
      16843558, 16843559, 16843560, 16843770, 16843840, 2130903314, 2130903468, 2130903767, 2130903769, 2130904125,
      2130904127};
  /**
   * ATTRS_056 and ATTRS_058 both have 20 entries and agree through position 15, then differ only
   * in their tails. This one ends 2130904154 to 2130904157, while ATTRS_058 ends 2130904153 to
   * 2130904156. So position 16 holds 2130904154 here but 2130904153 there.
   */
  public static final int[] ATTRS_056 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
      16843560, 16843770, 16843840, 2130903314, 2130903468, 2130903767, 2130903769, 2130904125, 2130904127,
      2130904154, 2130904155, 2130904156, 2130904157};
  public static final int[] ATTRS_057 = {2130903314, 2130903345, 2130903468, 2130903540, 2130903769, 2130903821,
      2130903823, 2130903824, 2130903825, 2130903826, 2130903942, 2130904125};
  public static final int[] ATTRS_058 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
      16843560, 16843770, 16843840, 2130903314, 2130903468, 2130903767, 2130903769, 2130904125, 2130904127,
      2130904153, 2130904154, 2130904155, 2130904156};
  public static final int[] ATTRS_059 = {2130903468, 2130903769, 2130903770, 2130903771, 2130903797, 2130903799,
      2130903800, 2130904129, 2130904130, 2130904131};
  /**
   * ATTRS_060 has 68 entries, so it reaches position 62 (0x3e) as well. Its run from 2130903562
   * skips 2130903593 as well as 2130903604, so its positions in that run drift away from the
   * matching values in ATTRS_035.
   */
  public static final int[] ATTRS_060 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
      16843701, 16843702, 2130903120, 2130903121, 2130903122, 2130903184, 2130903264, 2130903265, 2130903562,
      2130903563, 2130903564, 2130903565, 2130903566, 2130903567, 2130903568, 2130903569, 2130903570, 2130903571,
      2130903572, 2130903573, 2130903574, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580,
      2130903581, 2130903582, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903588, 2130903589,
      2130903590, 2130903591, 2130903592, 2130903594, 2130903595, 2130903596, 2130903597, 2130903598, 2130903599,
      2130903600, 2130903601, 2130903602, 2130903603, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609,
      2130903610, 2130903611, 2130903612, 2130903677, 2130903681, 2130903753, 2130903757};
  public static final int[] ATTRS_061 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903338, 2130903340,
      2130903711, 2130903932};
  public static final int[] ATTRS_062 = {16842931, 16842996, 16842997, 16843137};
  public static final int[] ATTRS_063 = {2130903505, 2130903509};
  public static final int[] ATTRS_064 = {16843436, 16843437};
  public static final int[] ATTRS_065 = {2130903107, 2130903108, 2130903109, 2130903110};
  public static final int[] ATTRS_066 = {2130903644, 2130903645, 2130903646, 2130903647, 2130903648};
  /**
   * The single value 16843296 is also position 2 of ATTRS_101.
   */
  public static final int[] ATTRS_067 = {16843296};
  public static final int[] ATTRS_068 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903114,
      2130903115, 2130903299, 2130903367, 2130903493, 2130903495, 2130903496, 2130903497, 2130903499, 2130903500,
      2130903869, 2130903922, 2130903925, 2130903971, 2130903972};
  public static final int[] ATTRS_069 = {2130903186, 2130903902, 2130903941};
  /**
   * ATTRS_070 ends with 2130904170, the largest value in any array here. It is 16579477 below
   * Integer.MAX_VALUE (2147483647), so every literal fits an int without overflow.
   */
  public static final int[] ATTRS_070 = {16843277, 2130903324, 2130903325, 2130903326, 2130903327, 2130903794,
      2130903857, 2130904168, 2130904169, 2130904170};
  public static final int[] ATTRS_071 = {16843191, 16843192, 16843193, 16843194, 2130903517, 2130903526,
      2130903527, 2130903534, 2130903535, 2130903539};
  public static final int[] ATTRS_072 = {16843237, 2130903179, 2130903188, 2130903190, 2130903191, 2130903192,
      2130903869, 2130903922, 2130903925, 2130903964, 2130903971, 2130903972};
  /**
   * ATTRS_073 and ATTRS_074 hold the same two values as separate objects: Arrays.equals reports
   * them equal while == does not. Their second value is also the single entry of ATTRS_113.
   */
  public static final int[] ATTRS_073 = {2130903167, 2130904143};
  public static final int[] ATTRS_074 = {2130903167, 2130904143};
  /**
   * These two values recur in many arrays. In ATTRS_023 they are the last two entries, at
   * positions 11 and 12, and in ATTRS_072 they sit at positions 7 and 8.
   */
  public static final int[] ATTRS_075 = {2130903922, 2130903925};
  public static final int[] ATTRS_076 = {16843958, 16844159, 2130903621};
  public static final int[] ATTRS_077 = {16842804, 16844159, 2130903621};
  public static final int[] ATTRS_078 = {2130903221, 2130903541};
  public static final int[] ATTRS_079 = {2130903789};
  public static final int[] ATTRS_080 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
  public static final int[] ATTRS_081 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
      16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903073, 2130903075, 2130903086,
      2130903276, 2130903499, 2130903500, 2130903796, 2130903930, 2130904111};
  public static final int[] ATTRS_082 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
      2130903842, 2130903973};
  public static final int[] ATTRS_083 = {2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763};
  public static final int[] ATTRS_084 = {2130903089, 2130903345, 2130903766, 2130903768, 2130903821, 2130904125};
  public static final int[] ATTRS_085 = {2130903798, 2130903801};
  public static final int[] ATTRS_086 = {2130903092, 2130903313, 2130903554, 2130903764, 2130903767, 2130903934};
  public static final int[] ATTRS_087 = {2130903328, 2130903555};
  public static final int[] ATTRS_088 = {2130904039, 2130904040, 2130904041};
  /**
   * ATTRS_089 has 23 entries, positions 0 to 22, and also ends with 2130903922 and 2130903925 at
   * positions 21 and 22.
   */
  public static final int[] ATTRS_089 = {16842964, 16842973, 16843039, 2130903367, 2130903474, 2130903516,
      2130903518, 2130903520, 2130903521, 2130903522, 2130903523, 2130903526, 2130903527, 2130903528, 2130903529,
      2130903530, 2130903531, 2130903532, 2130903536, 2130903539, 2130903712, 2130903922, 2130903925};
  public static final int[] ATTRS_090 = {2130903218, 2130904038};
  public static final int[] ATTRS_091 = {2130903342, 2130903343, 2130903344, 2130903620, 2130903673, 2130903680,
      2130903772, 2130903792, 2130903802, 2130904112, 2130904113, 2130904114};
  public static final int[] ATTRS_092 = {16843126, 16843465, 2130903803};
  public static final int[] ATTRS_093 = {2130903961};
  public static final int[] ATTRS_094 = {16842972, 16843551, 2130903593, 2130903767, 2130904150};
  public static final int[] ATTRS_095 = {2130903667};
  public static final int[] ATTRS_096 = {2130903755, 2130904145};
  public static final int[] ATTRS_097 = {2130903806, 2130903812};
  public static final int[] ATTRS_098 = {16842948, 16842987, 16842993, 2130903428, 2130903429, 2130903430,
      2130903431, 2130903432, 2130903556, 2130903868, 2130903947, 2130903954};
  public static final int[] ATTRS_099 = {2130903513};
  public static final int[] ATTRS_100 = {2130903130};
  public static final int[] ATTRS_101 = {16842970, 16843039, 16843296, 16843364, 2130903223, 2130903260,
      2130903329, 2130903471, 2130903501, 2130903553, 2130903853, 2130903854, 2130903896, 2130903897, 2130903974,
      2130903982, 2130904151};
  public static final int[] ATTRS_102 = {2130903294, 2130903295, 2130903296, 2130903297, 2130903298, 2130903300,
      2130903301, 2130903302, 2130903303, 2130903304};
  public static final int[] ATTRS_103 = {2130903283, 2130903284, 2130903285, 2130903286, 2130903287, 2130903288,
      2130903289, 2130903922, 2130903925, 2130903971, 2130903972};
  public static final int[] ATTRS_104 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130903472, 2130903473,
      2130903543, 2130903544, 2130904076, 2130904077, 2130904078, 2130904079, 2130904080, 2130904084, 2130904085,
      2130904086, 2130904090, 2130904116, 2130904117, 2130904118, 2130904120};
  public static final int[] ATTRS_105 = {2130903944, 2130903945, 2130903946};
  public static final int[] ATTRS_106 = {16843039, 2130903074, 2130903090, 2130903111, 2130903114, 2130903115,
      2130903367, 2130903674};
  public static final int[] ATTRS_107 = {16842930, 16843126, 16843131, 16843362, 2130903837};
  public static final int[] ATTRS_108 = {16842960, 2130903266};
  /**
   * ATTRS_109 holds the same values as ATTRS_008; see the note there on the two being distinct
   * objects.
   */
  public static final int[] ATTRS_109 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
  public static final int[] ATTRS_110 = {16843161};
  public static final int[] ATTRS_111 = {2130903330};
  public static final int[] ATTRS_112 = {16843044, 16843045, 16843074, 2130903935, 2130903951, 2130903983,
      2130903984, 2130903986, 2130904081, 2130904082, 2130904083, 2130904115, 2130904122, 2130904123};
  /**
   * The single value 2130904143 is position 1 of ATTRS_073 and ATTRS_074 but position 0 here.
   */
  public static final int[] ATTRS_113 = {2130904143};
  public static final int[] ATTRS_114 = {16842754, 16842994, 16843087};
  /**
   * ATTRS_115 has 26 entries covering 2130903987 to 2130904013, except 2130904010. A position p
   * therefore maps to 2130903987 + p up to p = 22, which gives 2130904009, and to 2130903988 + p
   * from p = 23, which gives 2130904011.
   */
  public static final int[] ATTRS_115 = {2130903987, 2130903988, 2130903989, 2130903990, 2130903991, 2130903992,
      2130903993, 2130903994, 2130903995, 2130903996, 2130903997, 2130903998, 2130903999, 2130904000, 2130904001,
      2130904002, 2130904003, 2130904004, 2130904005, 2130904006, 2130904007, 2130904008, 2130904009, 2130904011,
      2130904012, 2130904013};
  public static final int[] ATTRS_116 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
      16843106, 16843107, 16843108, 16843692, 16844165, 2130903456, 2130903465, 2130904042, 2130904070};
  public static final int[] ATTRS_117 = {2130904068};
  /**
   * ATTRS_118 has 63 entries. Three values below 2130903143 come first, and 0x3e (62) is its last
   * valid position, holding 2130903981.
   */
  public static final int[] ATTRS_118 = {16842766, 16842906, 16843088, 2130903143, 2130903144, 2130903145,
      2130903146, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153, 2130903306,
      2130903307, 2130903308, 2130903309, 2130903310, 2130903311, 2130903370, 2130903371, 2130903372, 2130903373,
      2130903374, 2130903375, 2130903379, 2130903380, 2130903381, 2130903382, 2130903383, 2130903384, 2130903385,
      2130903388, 2130903476, 2130903477, 2130903478, 2130903479, 2130903484, 2130903485, 2130903486, 2130903487,
      2130903816, 2130903817, 2130903818, 2130903819, 2130903820, 2130903831, 2130903832, 2130903833, 2130903839,
      2130903840, 2130903841, 2130903922, 2130903925, 2130903956, 2130903957, 2130903958, 2130903959, 2130903960,
      2130903979, 2130903980, 2130903981};
  public static final int[] ATTRS_119 = {16842804, 2130903376, 2130903377};
  public static final int[] ATTRS_120 = {16842927, 16843072, 2130903161, 2130903231, 2130903232, 2130903277,
      2130903278, 2130903279, 2130903280, 2130903281, 2130903282, 2130903640, 2130903641, 2130903675, 2130903712,
      2130903787, 2130903788, 2130903837, 2130903975, 2130903976, 2130903977, 2130904093, 2130904095, 2130904096,
      2130904097, 2130904098, 2130904099, 2130904100, 2130904101, 2130904102};
  public static final int[] ATTRS_121 = {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903114};
  /**
   * The eleven values match positions 1 to 11 of ATTRS_055 in order. Position p here holds the
   * value found at p + 1 there.
   */
  public static final int[] ATTRS_122 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
      16843559, 16843560, 16843770, 16843840};
  public static final int[] ATTRS_123 = {16842960, 2130903103, 2130903262, 2130903263, 2130903363, 2130903555,
      2130903765, 2130903821, 2130903955, 2130904124, 2130904126};
  public static final int[] ATTRS_124 = {2130903266, 2130903862, 2130903863, 2130903864, 2130903865};
  /**
   * ATTRS_125 starts with 16842752, the smallest value in any array here.
   */
  public static final int[] ATTRS_125 = {16842752, 16842970, 2130903808, 2130903811, 2130904073};
  public static final int[] ATTRS_126 = {16842964, 2130903114, 2130903115};
  /**
   * The single value 16842948 is also position 0 of ATTRS_035, ATTRS_036, ATTRS_038, ATTRS_060 and
   * ATTRS_098, and position 1 of ATTRS_061.
   */
  public static final int[] ATTRS_127 = {16842948};
  /**
   * ATTRS_128 is the last array. Its three ascending values allow positions 0 to 2 only.
   */
  public static final int[] ATTRS_128 = {16842960, 16842994, 16842995};
}
