/*
 * Checks and evaluates text formulas made of arithmetic comparisons joined by & and |.
 * formulaAnalyse and formulaCheck substitute $txDt and field names from a map of Strings,
 * normalise brackets and doubled operators, and run filter. formulaAnalyse throws on any problem,
 * while formulaCheck returns the collected messages. calculate works on a formula holding only
 * numbers and operators: it folds each arithmetic operand into a number through caculateFormula,
 * compare turns each comparison into 1 or 0, and logic reduces those with & before |. All methods
 * are static and share no state.
 */
package com.core.struts;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * @Description: 此类用于计算公式,提供公式验证和分析的方法
 */

public class CalcUtil {
	public static void main(String[] args) {
		 try{
			 // filter prints the comparison-operator message here: "1+*1>5" first flags an empty
			 // operand between + and *, then "1>21<1" splits on > into "1" and "21<1", whose
			 // leftover < overwrites that message and stops the scan.
			 String str = "1+*1>5&(1+2)*3!=4&1>21<1&3>";
			 System.out.println(filter(str));
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	
	/**
	 * 公式分类过滤
	 * @param str
	 * @return
	 */
	public static String filter(String str){
		// Messages are appended to meg, and an empty result means the formula was accepted.
		String meg = "";
			//检测括号
			int left = 0;
			int right = 0;
			// Only the totals of each bracket are compared, not how they nest.
			for(int i=0;i<str.length();i++){
				if(str.charAt(i) == '('){
					left++;
				}else if(str.charAt(i) == ')'){
					right++;
				}
			}
			if(left != right){
				meg += "公式中存在括号不匹配的情况!";
			}
			//判断是否包含比较运算符 >|<|>=|<=|!=|=中的任意一个
			if(!str.contains(">") && !str.contains("<") && !str.contains("!=") && !str.contains("=")){
				meg += "公式错误,公式中不包含任何比较运算符!";
			}
			//如果存在波浪线,提示不支持波浪线标识
			if(str.contains("~")){
				meg += "公式错误,公式中包含不支持的运算符:~";
			}
			//如果存在@号，提示不支持@号标识
			if(str.contains("@")){
				meg += "公式错误,公式中包含不支持的运算符:@";
			}
			//如果存在#号，提示不支持#号标识
			if(str.contains("#")){
				meg += "公式错误,公式中包含不支持的运算符:#";
			}
			//如果存在$号，提示不支持$号标识
			if(str.contains("$")){
				meg += "公式错误,公式中包含不支持的运算符:$";
			}
			//如果存在%号，提示不支持%号标识
			if(str.contains("%")){
				meg += "公式错误,公式中包含不支持的运算符:%";
			}
			//如果存在^号，提示不支持^号标识
			if(str.contains("^")){
				meg += "公式错误,公式中包含不支持的运算符:^";
			}
			// Each & or | starts a new clause, and each clause is checked on its own.
			String[] strList = str.split("[&|]");
			for(int i=0;i<strList.length;i++){
				String[] tempStrList = null;
				// Two-character operators are tried first, so "a>=b" splits into "a" and "b"
				// rather than "a" and "=b".
				if(strList[i].contains(">=")){
					tempStrList = strList[i].split(">=");
				}else if(strList[i].contains("<=")){
					tempStrList = strList[i].split("<=");
				}else if(strList[i].contains("!=")){
					tempStrList = strList[i].split("!=");
				}else if(strList[i].contains(">")){
					tempStrList = strList[i].split(">");
				}else if(strList[i].contains("<")){
					tempStrList = strList[i].split("<");
				}else if(strList[i].contains("=")){
					tempStrList = strList[i].split("=");
				}
				// A clause without a comparison operator is only checked for arithmetic gaps
				// below.
				if(tempStrList == null){
					//不存在比较类运算符的整体表达式
					tempStrList = new String[1];
					tempStrList[0] = strList[i];
				}else if(tempStrList.length != 2){
					meg = "公式错误,比较运算符使用错误";
					break;
				}
				//校验表单式2
				if(validateForm2(tempStrList)){
					meg = "公式错误,比较运算符使用错误";
					break;
				}
				//数字运算符两侧是否缺失表达式
				for(int n=0;n<tempStrList.length;n++){
					// The leading minus is dropped so "-3" is not read as a missing left operand.
					// The class range '+' to '/' also covers ',' and '.'. split drops trailing
					// empty strings, so only leading or interior gaps show up, as in "1+*1" giving
					// "1", "", "1".
					String[] tempArray = tempStrList[n].replaceFirst("^-", "").split("[+-//*///]");
					for(int m=0;m<tempArray.length;m++){
						if(tempArray[m].equals("")){
							meg = "数字运算符两侧缺失表达式";
						}
					}
				}
				
			}
		return meg;
	}
	
	//校验表单式2
	private static boolean validateForm2(String[] strList){
		// Returns true as soon as any side contains <, > or =.
		boolean b = false;
		for(int i=0;i<strList.length;i++){
			String str = strList[i];
			if(str.contains("<") || str.contains(">") || str.contains("=")){
				b = true;
				break;
			}
		}
		return b;
		
	}
	
	
	/**
	 * 公式计算，处理逻辑运算的公式，算出结果
	 * @param expression 公式
	 * @throws Exception
	 */
	public static boolean calculate(String expression) throws Exception {
		// Splitting on logical and comparison characters isolates the arithmetic operands. "!="
		// and ">=" produce empty elements, which are skipped.
		String[] subStr = expression.split("[&|<>=!~]");
		for(int i=0;i<subStr.length;i++){
			if(subStr[i].equals("") == false){
				// Grouping brackets around clauses are removed first. For example, "(1+2>2)"
				// yields "(1+2", which becomes "1+2".
				String str1 = trimParen(subStr[i]);
				// Plain integers stay as they are. Anything else, decimals included, is replaced
				// by caculateFormula's double text, such as "9.0".
				if(!str1.equals("") && !str1.matches("^\\d+$")){
					String str2 = caculateFormula(str1)+"";
					// Only the first occurrence of the operand text in the expression is replaced.
					int beg = expression.indexOf(str1);
					int len = str1.length();
					expression = expression.substring(0,beg) + str2 + expression.substring(beg + len);
				}
			}
		}
		// For "(1+2)*3!=4&1>2", the loop gives "9.0!=4&1>2", compare gives "1&0", and logic
		// returns false.
		expression = compare(expression);
		boolean result = logic(expression);
		return result;
	}
	
	
	/**
	 * 比较方法，比较两个值的大小，以&|为分割符，比较完毕，用1|0代替
	 * @param expression 公式
	 * @return 计算结果
	 * @throws Exception
	 */
	private static String compare(String expression) throws Exception{
		try{
			// pos is the start of the current clause in the expression as it is rewritten.
			String[] subStr = expression.split("[&|]");
			int pos = 0;
			for(int i=0;i<subStr.length;i++){
				//只替换当前位置的比较式,分组括号保留在两侧
				String piece = subStr[i];
				// tail counts the characters after this clause, including its separator. Rewriting
				// the clause does not change it, so it locates the next clause.
				int tail = expression.length() - pos - piece.length();
				// The grouping brackets are stripped only for the numeric comparison. before and
				// after keep them in place.
				subStr[i] = piece.replaceAll("^\\(+|\\)+$", "");
				String before = expression.substring(0, pos + piece.indexOf(subStr[i]));
				String after = expression.substring(before.length() + subStr[i].length());
				expression = subStr[i];
				// The order >=, <=, !=, =, <, > ensures a one-character operator never splits a
				// two-character one.
				if(subStr[i].split(">=").length == 2){
					String[] num = subStr[i].split(">=");
					if(Double.valueOf(num[0])>=Double.valueOf(num[1])){
						expression = expression.replace(subStr[i], "1");
					}else{
						expression = expression.replace(subStr[i], "0");
					}
				}else if(subStr[i].split("<=").length == 2){
					String[] num = subStr[i].split("<=");
					if(Double.valueOf(num[0])<=Double.valueOf(num[1])){
						expression = expression.replace(subStr[i], "1");
					}else{
						expression = expression.replace(subStr[i], "0");
					}
				}else if(subStr[i].split("!=").length == 2){
					String[] num = subStr[i].split("!=");
					if(Double.valueOf(num[0]).doubleValue()!=Double.valueOf(num[1]).doubleValue()){
						expression = expression.replace(subStr[i], "1");
					}else{
						expression = expression.replace(subStr[i], "0");
					}
				}else if(subStr[i].split("=").length == 2){
					String[] num = subStr[i].split("=");
					// Double.equals compares bit patterns, so 0.0 and -0.0 differ and NaN equals
					// NaN.
					if(Double.valueOf(num[0]).equals(Double.valueOf(num[1]))){
						expression = expression.replace(subStr[i], "1");
					}else{
						expression = expression.replace(subStr[i], "0");
					}
				}else if(subStr[i].split("<").length == 2){
					String[] num = subStr[i].split("<");
					if(Double.valueOf(num[0])<Double.valueOf(num[1])){
						expression = expression.replace(subStr[i], "1");
					}else{
						expression = expression.replace(subStr[i], "0");
					}
				}else if(subStr[i].split(">").length == 2){
					String[] num = subStr[i].split(">");
					if(Double.valueOf(num[0])>Double.valueOf(num[1])){
						expression = expression.replace(subStr[i], "1");
					}else{
						expression = expression.replace(subStr[i], "0");
					}
				}
				expression = before + expression + after;
				// Trace for "(9.0!=4|1>2)&0<1": the first clause leaves "(1|1>2)&0<1" with tail 9,
				// so pos becomes 11-9+1=3, the start of "1>2". The final result is "(1|0)&1".
				pos = expression.length() - tail + 1;
			}
			return expression;
		}catch(Exception e){
			// Any parse or index failure is reported with this single generic message.
			throw new Exception("计算过程出错,请检查公式是否正确!");
		}
	}
	
	//去掉片段两端多余的分组括号
	private static String trimParen(String str){
		// A leading "(" is dropped while opening brackets outnumber closing ones. For example,
		// "((1+2)" becomes "(1+2)", and "3)" becomes "3" in the loop below.
		while(str.startsWith("(") && str.replace("(", "").length() < str.replace(")", "").length()){
			str = str.substring(1);
		}
		while(str.endsWith(")") && str.replace(")", "").length() < str.replace("(", "").length()){
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}
	
	/**
	 * 逻辑运算，处理两个1|0的逻辑运算，1为true，0为false,&|分别为取逻辑与运算，逻辑或运算，
	 * 运算结果为true，方法返回true,否则为false
	 * @param expression 公式
	 * @return true | false
	 * @throws Exception
	 */
	private static boolean logic(String expression) throws Exception {
		// The stack holds '0', '1', '&', '|' and '('. ')' is never pushed.
		Stack<Character> stack = new Stack<Character>();
		for(int i=0;i<expression.length();i++){
			char c = expression.charAt(i);
			if(c == ')'){
				//括号内的结果留在左括号处
				List<Character> group = stack.subList(stack.lastIndexOf('('), stack.size());
				group.remove(0);
				logic(group);
			}else{
				stack.add(c);
			}
		}
		// After every bracket group has been reduced, the remaining flat sequence is reduced to a
		// single character.
		logic(stack);
		if(stack.pop() == '1'){
			return true;
		}else{
			return false;
		}
	}
	
	
	//先算&再算|,算到只剩一个结果
	private static void logic(List<Character> list){
		while(list.size() > 1){
			// Every & is combined before any |, so "1|0&0" gives "1|0" and then "1".
			int k = list.indexOf('&') > 0 ? list.indexOf('&') : list.indexOf('|');
			// Removing from the highest index down keeps k-1 and k valid.
			char c1 = list.remove(k + 1);
			char c2 = list.remove(k);
			char c3 = list.remove(k - 1);
			if(c2 == '&'){
				// '0' is 48 and '1' is 49, which differ only in the low bit. So '1'&'0' is 48
				// ('0') and '1'|'0' is 49 ('1').
				list.add(k - 1, (char) (c1 & c3));
			}else if(c2 == '|'){
				list.add(k - 1, (char) (c1 | c3));
			}
		}
	}
	
	/**
	 * 计算由(、)、+、-、*、/运算符组成的公式的计算结果
	 *
	 * @param formula 公式
	 * @return 计算结果
	 * @throws Exception
	 */
	public static double caculateFormula(String formula) throws Exception{
		double formulaValue = 0;
		int i = 0;
		int j = 0;
		Stack<Character> sk = new Stack<Character>();
		Stack<Double> number = new Stack<Double>();
		// Each token uses at least one character, so formula.length() slots are enough. The first
		// null slot marks the end.
		String order[] = new String[formula.length()];
		while( i < formula.length()){
			char c = formula.charAt(i);
			switch(c)
			{
				case '(':
					sk.push(c);
					i++;
					break;
				case ')':
					// An unmatched ')' makes peek throw EmptyStackException.
					while (sk.peek() != '(')
						order[j++] = String.valueOf(sk.pop());
					sk.pop();
					i++;
					break;
				case '+': case '-':
					// 开头或紧跟运算符、左括号的+/-视为数字的符号,不入栈
					if (i > 0)
					{
						char c2 = formula.charAt(i - 1);
						if ((c2 != '+') && (c2 != '-') && (c2 != '*') && (c2 != '/') && (c2 != '('))
						{
							// A binary + or - pops every operator down to '(', which keeps
							// evaluation left-associative.
							while (!sk.empty() && sk.peek() != '(')
								order[j++] = String.valueOf(sk.pop());
							sk.push(c);
						}
					}
					i++;
					break;
				case '*': case '/':
					// * and / pop only their own level, so a pending + or - stays beneath them.
					while (!sk.empty() && (sk.peek() == '*' || sk.peek()== '/'))
						order[j++] = String.valueOf(sk.pop());
					sk.push(c);
					i++;
					break;
				case ' ':
					i++;
					break;
				default:
					StringBuffer tempDoubleStr = new StringBuffer("");
					for (; i < formula.length(); i++)
					{
						c = formula.charAt(i);
						if ((c >= '0' && c <= '9') || c == '.')
						{
							if (i > 0)
							{
								char preStr = formula.charAt(i - 1);
								// The '-' is prepended only when it was a sign. For example,
								// "2*-3" yields the token "-3", and "5-3" yields "3".
								if (preStr == '-')
								{
									if (i > 1)
									{
										char prePreStr = formula.charAt(i - 2);
										if (prePreStr == '+' || prePreStr == '-' || prePreStr == '*' || prePreStr == '/' || prePreStr == '(')
											tempDoubleStr.append(formula.charAt(i - 1));
									} else
									{
										tempDoubleStr.append(formula.charAt(i - 1));
									}
								}
							}
							tempDoubleStr.append(c);
						} else if (c == ' ')
						{
							continue;
						} else if (c == '+' || c == '-' || c == '*' || c == '/' || c == '(' || c == ')')
						{
							break;
						} else
						{
							// Letters or any other character make the formula invalid.
							throw new Exception("公式" + formula + "不合法");
						}
					}
					// i is left on the terminating operator, which the outer loop processes next.
					order[j++] = tempDoubleStr.toString();
			}
		}
		while (!sk.empty())
			order[j++] = String.valueOf(sk.pop());
		double num1 = 0;
		double num2 = 0;
		double result = 0;
		try
		{
			// For "(1+2)*3", order is "1","2","+","3","*", which evaluates to 9.0.
			for (int k = 0; k < order.length; k++)
			{
				String str_in_order = order[k];
				if (str_in_order == null)
					break;
				if ("+".equals(str_in_order))
				{
					// The right operand is popped first, so for "-" and "/" num1 is the left side.
					num2 = number.pop();
					num1 = number.pop();
					result = DoubleUtil.amtAdd(num1, num2);
					number.push(result);
				} else if ("-".equals(str_in_order))
				{
					num2 = number.pop();
					num1 = number.pop();
					result = DoubleUtil.amtSubs(num1, num2);;
					number.push(result);
				} else if ("*".equals(str_in_order))
				{
					num2 = number.pop();
					num1 = number.pop();
					result = DoubleUtil.amtMult(num1, num2);
					number.push(result);
				} else if ("/".equals(str_in_order))
				{
					num2 = number.pop();
					num1 = number.pop();
					result = DoubleUtil.amtDiv(num1, num2);
					number.push(result);
				} else
				{
					// A token that is not a number, such as ".", raises NumberFormatException,
					// which is rethrown as this method's own exception.
					double doubleValue = Double.parseDouble(str_in_order);
					number.push(doubleValue);
				}
			}
			formulaValue = number.pop();
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
			throw new Exception(formula + "配置不正确不能计算");
		}
		return formulaValue;
	}

	
	
	/**
	 * 分析公式，将数学公式中的数据字段替换成map中的值
	 * @param formula 公式
	 * @param valueMap 源数据map
	 * @return 可计算或可比较的公式
	 * @throws Exception
	 */
	public static String formulaAnalyse(String formula,Map valueMap) throws Exception{
		// $txDt is substituted before filter runs, so filter sees its value.
		formula = forumlaReplaceValues(formula, valueMap);
		formula = formulaReplace(formula);
		String meg = filter(formula);
		if(!meg.trim().equals("")){
			//如果公式不支持,直接返回错误信息
			throw new Exception(meg);
		}else{
			StringBuffer newFormula = new StringBuffer();
			StringBuffer key = new StringBuffer();
			for(int i=0;i<formula.length();i++){
				char c = formula.charAt(i);
				//获取到了字母,进入循环,开始获取完整的键值
				if(c >= 'A' && c <= 'z'){
					key.append(c);
					i++;
					for(;i<formula.length();i++){
						c = formula.charAt(i);
						//当字符仍存在字母或数字时，连接字符串，否则推出当前循环
						if((c >= 'A' && c <= 'z') || (c >= '0' && c <= '9') || c == '_'){
							key.append(c);
						}else{
							// Stepping back lets the outer loop's i++ revisit the terminator,
							// which then takes the branch below.
							i--;
							break;
						}
					}
					//键值是否一直读到公式末尾
					if(i == formula.length()){
						//判断获取到的键是否存在对应的值
						if(!valueMap.containsKey(key.toString())){
							throw new Exception("页面表单中没有["+key+"]对应的值");
						}else{
							//判断获取的value是否有值
							if(((String) valueMap.get(key.toString())).trim().equals("")){
								newFormula.append("0");
							}else{
								newFormula.append((String) valueMap.get(key.toString()));
							}
							break;
						}
					}
				}else if(i != 0 && key.length() != 0){
					if(!valueMap.containsKey(key.toString())){
						throw new Exception("页面表单中没有["+key+"]对应的值");
					}else{
						//判断获取的value是否有值
						if(((String) valueMap.get(key.toString())).trim().equals("")){
							newFormula.append("0" + c);
						}else{
							newFormula.append((String) valueMap.get(key.toString()) + c);
						}
						key = new StringBuffer();
					}
				}else{
					newFormula.append(c);
				}
			}
			return newFormula.toString();
		}
	}
	
	/**
	 * 公式验证及分析
	 * @param formula
	 * @param valueMap
	 * @return
	 */
	public static String formulaCheck(String formula,Map valueMap){
		// A blank formula counts as valid.
		if(formula.trim().equals("")){
			return "";
		}else{
			String meg = "";
			try {
				formula = forumlaReplaceValues(formula, valueMap);
			} catch (Exception e1) {
				meg = e1.getMessage();
			}
			formula = formulaReplace(formula);
			// filter's result becomes meg, and missing keys found below are appended to it.
			meg = filter(formula);
			StringBuffer newFormula = new StringBuffer();
			StringBuffer key = new StringBuffer();
			for(int i=0;i<formula.length();i++){
				char c = formula.charAt(i);
				//获取到了字母,进入循环,开始获取完整的键值
				if(c >= 'A' && c <= 'z'){
					key.append(c);
					i++;
					for(;i<formula.length();i++){
						c = formula.charAt(i);
						//当字符仍存在字母或数字时，连接字符串，否则推出当前循环
						if((c >= 'A' && c <= 'z') || (c >= '0' && c <= '9') || c == '_'){
							key.append(c);
						}else{
							i--;
							break;
						}
					}
					//键值是否一直读到公式末尾
					if(i == formula.length()){
						//判断获取到的键是否存在对应的值
						if(!valueMap.containsKey(key.toString())){
							meg += "页面表单中没有["+key+"]对应的值!";
							// Only meg is returned, so the rebuilt formula is not used by callers.
							break;
						}else{
							//判断获取的value是否有值
							if(((String) valueMap.get(key.toString())).trim().equals("")){
								newFormula.append("0");
							}else{
								newFormula.append((String) valueMap.get(key.toString()));
							}
							break;
						}
					}
				}else if(i != 0 && key.length() != 0){
					if(!valueMap.containsKey(key.toString())){
						meg += "页面表单中没有["+key+"]对应的值!";
					}else{
						//判断获取的value是否有值
						if(((String) valueMap.get(key.toString())).trim().equals("")){
							newFormula.append("0" + c);
						}else{
							newFormula.append((String) valueMap.get(key.toString()) + c);
						}
					}
					key = new StringBuffer();
				}else{
					newFormula.append(c);
				}
			}
			return meg;
		}
		
	}
	
	/**
	 * 替换公式中的中括号、花括号以及||、&&、==
	 * @param formula
	 * @return
	 */
	public static String formulaReplace(String formula) {
		// Doubled operators become single ones, since filter and compare split on single & and |.
		// "==" becomes "=", while "!=" is left intact.
		formula = formula.replace("||", "|");
		formula = formula.replace("&&", "&");
		formula = formula.replace("{", "(");
		formula = formula.replace("}", ")");
		formula = formula.replace("[", "(");
		formula = formula.replace("]", ")");
		formula = formula.replace("==", "=");
		return formula;
	}
	
	/**
	 * 替换公式中$txDt定义的值
	 * @return
	 */
	public static String forumlaReplaceValues(String formula,Map map)throws Exception{
		String[] values = {"$txDt"};
		if(formula.contains("$txDt")){
			String[] num = new String[0];
			// Only a comparison that splits the whole formula into exactly two parts is
			// considered.
			if(formula.split(">=").length == 2){
				num = formula.split(">=");
			}else if(formula.split("<=").length == 2){
				num = formula.split("<=");
			}else if(formula.split("!=").length == 2){
				num = formula.split("!=");
			}else if(formula.split("=").length == 2){
				num = formula.split("=");
			}else if(formula.split("<").length == 2){
				num = formula.split("<");
			}else if(formula.split(">").length == 2){
				num = formula.split(">");
			}
			// num stays empty with several comparisons, such as "a>1&b>2", and then no blank check
			// is done.
			if(num.length == 0){
				//多个比较运算符时不做空值判断
			}else if(num[0].equals("$txDt")){
				if(map.containsKey(num[1])){
					if(map.get(num[1])==null || "".equals((String) map.get(num[1]))){
						// "0=0" always compares true and contains no $txDt, so the loop below
						// leaves it unchanged.
						formula = "0=0";
					}
				}
			}else{
				if(map.containsKey(num[0])){
					if(map.get(num[0])==null || "".equals((String) map.get(num[0]))){
						formula = "0=0";
					}
				}
			}
		}
		for(int i=0;i<values.length;i++){
			String key = values[i];
			// Every occurrence is replaced, and the map must contain the key, otherwise an
			// exception is thrown.
			if(formula.contains(key)){
				if(!map.containsKey(key)){
					throw new Exception("map中没有["+key+"]对应的值");
				}else{
					formula = formula.replace(key, (String) map.get(key));
				}
			}
		}
		return formula;
	}
	
	/**
	 * 过滤map中用于显示的值
	 * @param valueMap
	 * @return
	 */
	public static Map valueMapFilter(Map valueMap){
		// Keys are read as Strings, and the map is changed in place and returned.
		Set keySet = valueMap.keySet();
		Iterator<String> it = keySet.iterator();
		while(it.hasNext()){
			String key = it.next();
			String value = (String) valueMap.get(key);
			// The "formulavalidate" entry is never reformatted.
			if(!key.equals("formulavalidate")){
				double dValue = 0;
				try{
					dValue = Double.valueOf(value);
					DecimalFormat df = new DecimalFormat("0.0000");
					// Numeric values get four decimals. For example, "5" becomes "5.0000" and
					// "3.14159" becomes "3.1416".
					valueMap.put(key, df.format(dValue));
				}catch(Exception e){
				}
			}
		}
		return valueMap;
	}
}
