/*
 * Holds shared numeric tolerances and precision settings: digit counts for rounding and comparing
 * rates and amounts, thresholds below which differences or amounts count as zero, and a boxed
 * zero. Every field except ZERO_DOUBLE is a non-final public static, so assigning one changes the
 * value for all callers.
 */
package com.core.struts;

/**
 * 零散的数据参数<br>
 */
public final class NumberConstant {
    /**
     * 多精度保留小数位
     */
    public static int DEFAULT_INTST_DIG_COUNT = 12;
    /**
     * 统计数值比较默认精度
     */
    public static int DEFAULT_RATE_DIG_COUNT = 12;
    
    /**
     * 利率比较。默认在输入输出的小数第10位差距的数不算一个数
     */
    public static double DEFAULT_RATE_COMPARE_VALUE = 1E-9;
    
    /**
     * 金额比较默认精度
     */
    public static int DEFAULT_AMT_COMPARE_DIG_COUNT = 11;
	
	/**
	 * 最小的数，浮点数比较用，比这个数小的视为0
	 */
	public static double DEFAULT_FLOAT_COMPARE_VALUE = 1E-8;
	
	/**
	 * 金额比较用
	 */
	public static double DEFAULT_AMOUNT_COMPARE_VALUE = 1E-7;
	
	/**
	 * 0的概念。用于金额大小比较
	 */
	public static double DEFAULT_AMOUNT_ZERO_VALUE = 1E-4;
	
	/**
	 * 0的概念对象
	 */
	public static final Double ZERO_DOUBLE = 0.0;
    
    public NumberConstant(){
        
    }
}
