/*
 * Sorts modules and signals by name in a natural order: the letter prefix alphabetically, then the
 * following digits numerically, then any suffix. Names are first stripped of non-alphanumeric
 * characters. sortString sorts these stripped names, and transferModule and transferSignal map
 * them back to objects through the static moduleMap and signalMap, which are keyed the same way.
 * The maps persist across calls and are never cleared, but each lookup uses only keys put in the
 * same call.
 */
package qualavex.mcudevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataSort {

	
	static Map<String,Module>  moduleMap = new HashMap<String,Module>();
	
	static Map<String,Signal>  signalMap = new HashMap<String,Signal>();
	
	//module changed
	public static List<Module> transferModule(List<Module> module){
		@SuppressWarnings("rawtypes")
		List modulesName = new ArrayList();
		List<Module> sortedModules = new ArrayList<Module>();
		for(int i = 0;i < module.size();i++){
			// The key must match sortString's stripped output. Two modules whose names strip to
			// one key, such as UART_0 and UART0, share an entry in which the later one wins, so
			// that module appears twice in the result.
			String modName = module.get(i).getName().replaceAll("[^a-zA-Z0-9]", "");
			moduleMap.put(modName, module.get(i));
			modulesName.add(module.get(i).getName());
		}
		
		modulesName = sortString(modulesName);
		
		for(int i = 0;i<modulesName.size();i++){
				sortedModules.add(moduleMap.get(modulesName.get(i)));
		}
		
		return sortedModules;
	}
	
	public static List<Signal> transferSignal(List<Signal> signals){
	
		// Lists of zero or one signal come back as the same list object, without touching
		// signalMap.
		if (signals.size() < 2) {
			return signals;
		}
		@SuppressWarnings("rawtypes")
		List signalsName = new ArrayList();
		List<Signal> sortedSignals = new ArrayList<Signal>();
		for (int j = 0;j < signals.size();j++){
			// Same pattern as sortString, whose names are the lookup keys below.
			String sigName = signals.get(j).getName().replaceAll("[^a-zA-Z0-9]", "");
			signalMap.put(sigName, signals.get(j));
			signalsName.add(signals.get(j).getName());
		}
		
		signalsName = sortString(signalsName);
	
		for (int j = 0;j < signalsName.size();j++){
			sortedSignals.add(signalMap.get(signalsName.get(j)));
	}
		return sortedSignals;
		
	}
	
   /**
    * Returns the stripped names in sorted order, not the originals. For example, [P12, P2, UART_1]
    * becomes [P2, P12, UART1], because P12 against P2 ties on P and then compares 12 > 2.
    */
   public static List sortString(List list) {

	    String[] modulesArray = new String[list.size()];

	    for (int i = 0; i < list.size(); i++) {

	       //去掉非字母数字字符后的名称
	       modulesArray[i] = ((String)list.get(i)).replaceAll("[^a-zA-Z0-9]", "");
	    }
	  
	    Comparator<String> cmp = new Comparator<String>(){
	    	//字符串大小比较，ABCDE...Z
	           public int compare(String i_Sequence1,String i_Sequence2){
	              // A null or literal "null" name compares as empty, so it sorts ahead of any name
	              // starting with a letter.
	              if(i_Sequence1 == null || "null".equals(i_Sequence1)){
	            	  i_Sequence1 = "";
	              }
	              if(i_Sequence2 == null || "null".equals(i_Sequence2)){
	            	  i_Sequence2 = "";
	              }
	              //比较数字前面的字母大小
		          String alphabet1 = i_Sequence1.split("\\d")[0];
		          String alphabet2 = i_Sequence2.split("\\d")[0];
		          int s1 = alphabet1.compareTo(alphabet2);
		          if (s1 != 0) return s1;
		          String s = compareAfterLetters(i_Sequence1,i_Sequence2);
		          if (s.equals("-1")) return -1;
		          if (s.equals("1")) return 1;
		       
	              return 0;
	    }
	   };
	  
	  //数组排序
	    Arrays.sort(modulesArray,cmp);
	    List sortedNames = new ArrayList();
	  for(String i:modulesArray){
		  sortedNames.add(i);
	  }
	 
	return sortedNames ;

	}
   
 //解决相同字母的模块排序
   public static String compareAfterLetters(String i_Sequence1, String i_Sequence2) {
       // Drops the leading letters, which the caller has found equal. A name with nothing left
       // sorts first, so UART precedes UART1, and two empty remainders are equal. Results are the
       // strings -1, 0 or 1.
       String numberPattern1 = "^[a-zA-Z]+";
       i_Sequence1 = i_Sequence1.replaceAll(numberPattern1, "");
       i_Sequence2 = i_Sequence2.replaceAll(numberPattern1, "");
       
     if ("".equals(i_Sequence1)) return "".equals(i_Sequence2) ? "0" : "-1";
       if ("".equals(i_Sequence2)) return "1";
       
       return compareFromNumbers(i_Sequence1,i_Sequence2);
      
    }
//首先形如P2_1,P12_1,P13_1,P13_1A,这种类型的先按照PX排序
//然后其余的形如X,X1,X1A,X1B,这种类型的按照X/X1/X1A/X1B等的排列顺序
   public static String compareFromNumbers(String i_Sequence1,String i_Sequence2){
       Pattern pattern = Pattern.compile("[0-9]*"); 
	   //判断是否为数字。
	   Matcher isNum1 = pattern.matcher(i_Sequence1);   
	   Matcher isNum2 = pattern.matcher(i_Sequence2); 
	   if(isNum1.matches() && isNum2.matches()){
		   int m = Integer.parseInt(i_Sequence1);
		   int n = Integer.parseInt(i_Sequence2);
		   if(m > n) return "1";
		   if(m < n) return "-1";
		   return "0";
	   }else{
		   String i1_Sequence1 = i_Sequence1.split("[a-zA-Z]")[0];
		   String i1_Sequence2 = i_Sequence2.split("[a-zA-Z]")[0];
		   int m = Integer.parseInt(i1_Sequence1);
		   int n = Integer.parseInt(i1_Sequence2);
		   if(m > n) return "1";
		   if(m < n) return "-1";
		   
		   //字符串大小比较，ABCDE...Z
		   i_Sequence1 = i_Sequence1.replaceFirst(i1_Sequence1, "");
		   i_Sequence2 = i_Sequence2.replaceFirst(i1_Sequence2, "");
	       int s = i_Sequence1.compareTo(i_Sequence2);
	       if(s > 0) return "1";
	       else if(s < 0) return "-1";
	       
		 // Reached only when the remainders are equal; compareAfterLetters then yields 0 once they
		 // are used up.
		 return compareAfterLetters(i_Sequence1,i_Sequence2);
	   }
   }
}
