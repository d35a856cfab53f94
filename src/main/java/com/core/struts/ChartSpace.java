/*
 * Builds the HTML fragment that draws one chart in a browser. The fragment has three parts: a
 * VBScript sub that fills an embedded chart object from a Chart's categories and series, a table
 * holding that object, and optional buttons that re-run the sub with another chart type.
 * getChartHtml does all the work. It calls toVbString to turn every data value, caption and color
 * into a quoted VBScript literal, and getTypeStr to label the buttons. The chartSpaceId is pasted
 * into both the sub name and the object id, so each chart on one page needs its own id. A null
 * chart, or one without categories, yields a short plain-text message instead of markup.
 */
package com.core.struts;

import com.core.domain.screen.Chart;
import com.core.domain.screen.SeriesCollection;

import java.util.List;

 /**
 * 描述：生成图表页面代码的公用类.
 */

public class ChartSpace {


    public ChartSpace(){}

    /**
     * Wraps the text form of value in double quotes as a VBScript string literal. Each quote,
     * angle bracket, ampersand, CR and LF is broken out into a concatenated Chr call, so it cannot
     * close the literal or the surrounding script tag; for example a"b becomes "a" & Chr(34) &
     * "b". A null value becomes the quoted text null via String.valueOf.
     */
    private static String toVbString(Object value) {
        String s = String.valueOf(value);
        StringBuffer sb = new StringBuffer("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '<' || c == '>' || c == '&' || c == '\r' || c == '\n') {
                sb.append("\" & Chr(").append((int) c).append(") & \"");
            } else {
                sb.append(c);
            }
        }
        sb.append("\"");
        return sb.toString();
    }

    /**
     * Maps a chart type code to its Chinese button label. Codes 0, 7, 20 and 38 have their own
     * labels, and any other number gets the unknown label. A type that is not a decimal integer
     * makes Integer.parseInt throw NumberFormatException.
     */
    public String getTypeStr(String type){
        String typeStr = "";
        switch (Integer.parseInt(type)) {
            case 0:
                typeStr="柱 形";
               break;
            case 7:
               typeStr = "线 形";
               break;
            case 20:
                typeStr = "圆 形";
               break;
            case 38:
                typeStr = "雷达图";
                break;
            default:
                typeStr = "不清楚";
                break;
       }
        return typeStr;
    }

    /**
     *
     * getChartHtml
     *
     * 功能描述:
     * 显示图表
     *
     * @param chart 图表数据
     * @return StringBuffer
     *
     */
    public StringBuffer getChartHtml(Chart chart){
        // Uses the chart's own id. A null chart passes a null id, and the two-argument overload
        // then only emits the no-data message.
        return getChartHtml(chart, chart != null ? chart.getChartSpaceId() : null);
    }


    /**
     *
     * getChartHtml
     *
     * 功能描述:
     * 显示图表
     *
     * @param chart 图表数据
     * @param chartSpaceId chartSpaceId
     * @return StringBuffer
     *
     */
    public  StringBuffer getChartHtml(Chart chart,String chartSpaceId) {
       // Emits the script, then the chart container, then the type buttons. The same buffer is
       // returned in every case, holding either the full markup or a single message. If
       // chartSpaceId is null, string concatenation writes the text null into the sub and object
       // names.
       StringBuffer results = new StringBuffer();
       if (chart != null){
              List categories = chart.getCategory();
              if (categories != null && categories.size()>0) {
                  results.append("<script LANGUAGE=\"VBScript\">\n");
                  results.append("<!--\n");

                  // The sub takes the chart type as its argument, so one generated body serves
                  // both the initial draw and every type button.
                  results.append("sub seltype" + chartSpaceId + " (distype)\n");

                  // Fallback palette, indexed by series position, for series that carry no color
                  // of their own.
                  results.append("dim color(9)\n");
                  results.append("color(0)=\"#E47DFA\"\n");
                  results.append("color(1)=\"#03C24F\"\n");
                  results.append("color(2)=\"#FF6633\"\n");
                  results.append("color(3)=\"#03C1BF\"\n");
                  results.append("color(4)=\"#B5F9B4\"\n");
                  results.append("color(5)=\"#FF8187\"\n");
                  results.append("color(6)=\"#6D8FFD\"\n");
                  results.append("color(7)=\"#9ED802\"\n");
                  results.append("color(8)=\"#9ED802\"\n");
                  results.append("dim rowlabel()\n");
                  results.append("dim values()\n");
                  // The bound is size minus one because VBScript arrays are declared by their last
                  // index; three categories give redim rowlable(2).
                  results.append("redim rowlable(" + (categories.size() - 1) + ")\n");
                  //设置X轴
                  for (int k = 0; k < categories.size(); k++) {
                      results.append("rowlable(" + k + ")=" + toVbString(categories.get(k).toString()) + "\n");
                  }

                  // Clearing and re-adding the chart on every call lets the sub rebuild from
                  // scratch whenever the type changes. Charts(0), referenced below, only exists
                  // after the Add on the next line.
                  results.append("ChartSpace"+chartSpaceId+".Clear\n");
                  results.append("ChartSpace"+chartSpaceId+".Charts.Add\n");

                  // c holds the chart object's constants and must be set before the SetData calls
                  // below use it.
                  results.append("Set c = ChartSpace"+chartSpaceId+".Constants\n");

                  results.append("ChartSpace"+chartSpaceId+".Charts(0).hastitle=true\n");
                  results.append("ChartSpace"+chartSpaceId+".Charts(0).Title.Font.Name = \"仿宋_GB231280\"\n");
                  results.append("ChartSpace"+chartSpaceId+".Charts(0).Title.Font.size=11\n");
                  results.append("ChartSpace"+chartSpaceId+".Charts(0).Title.Font.color=\"#3366FF\"\n");
                  results.append("ChartSpace"+chartSpaceId+".Charts(0).Title.caption=" + toVbString(chart.getTittle()) +"\n");
                  results.append("ChartSpace"+chartSpaceId+".Charts(0).type=distype\n");

                  results.append("ChartSpace"+chartSpaceId+".Charts(0).PlotArea.Interior.color=\"#FDF4E1\"\n");

                  results.append("\n");

                  List series = chart.getSeries();
                  if (series != null && series.size() > 0) {
                      int seriesLen=series.size();

                      // The legend choice is made in Java by series count. With a single series,
                      // the generated script shows the legend only when drawn as type 20.
                      if (seriesLen>1){//多组指标,显示图例(默认多组指标都显示图例)
                          results.append("ChartSpace"+chartSpaceId+".Charts(0).HasLegend = True\n");
                          results.append("ChartSpace"+chartSpaceId+".Charts(0).Legend.Font.Size = 9\n");
                      }
                      else{//单组指标,图例说明由“饼图”确定,否则不显示图例
                          results.append("if (distype = \"20\") then\n");
                          results.append("ChartSpace"+chartSpaceId+".Charts(0).HasLegend = True\n");
                          results.append("ChartSpace"+chartSpaceId+".Charts(0).Legend.Font.Size = 9\n");
                          results.append("end if\n");
                          results.append("\n");
                      }

                      // Each pass refills the shared values array and hands it to series i, so
                      // SetData must follow the redim and the fills of that same pass.
                      for (int i = 0; i < seriesLen; i++) {
                          SeriesCollection sCollection = (SeriesCollection) series.get(i);
                          //数据项集合
                          List value = sCollection.getData();
                          if (value != null && value.size() > 0) {

                              results.append("redim values(" + (value.size() - 1) + ")\n");
                              for (int k = 0; k < value.size(); k++) {
                                  results.append("values(" + k + ")=" + toVbString(value.get(k).toString()) + "\n");
                              }
                          } else {
                              // A series without data still gets a one-element array, so SetData
                              // always receives an array.
                              results.append("redim values(0)\n");
                          }
                          results.append("ChartSpace"+chartSpaceId+".Charts(0).SeriesCollection.Add\n");
                          results.append("ChartSpace"+chartSpaceId+".Charts(0).SeriesCollection("+i+").Caption = " + toVbString(sCollection.getCaption()) + "\n");

                          // The color branch is chosen in Java, but this distype test runs in the
                          // browser, so colors are skipped only when the chart is drawn as type
                          // 20.
                          results.append("if distype <> \"20\" then\n");
                          // A non-empty series color is applied to both line and interior;
                          // otherwise palette entry i is used.
                          if (sCollection.getColor()!=null && !"".equalsIgnoreCase(sCollection.getColor())){
                              results.append("ChartSpace"+chartSpaceId+".Charts(0).SeriesCollection("+i+").Line.Color = " + toVbString(sCollection.getColor()) + "\n");
                              results.append("ChartSpace"+chartSpaceId+".Charts(0).SeriesCollection("+i+").Interior.Color = " + toVbString(sCollection.getColor()) + "\n");
                          }else{
                              results.append("ChartSpace"+chartSpaceId+".Charts(0).SeriesCollection("+i+").Interior.Color = color("+i+")\n");
                              results.append("ChartSpace"+chartSpaceId+".Charts(0).SeriesCollection("+i+").Line.Color = color("+i+")\n");
                          }
                          results.append("end if\n");

                          results.append("ChartSpace"+chartSpaceId+".Charts(0).SeriesCollection("+i+").DataLabelsCollection.Add\n");

                          results.append("ChartSpace"+chartSpaceId+".Charts(0).SeriesCollection("+i+").SetData c.chDimValues,c.chDataLiteral, values\n");

                          results.append("\n");//空行
                      }
                 }

                 // Categories are bound after all series are added, using the rowlable array
                 // filled at the top of the sub.
                 results.append("ChartSpace"+chartSpaceId+".Charts(0).SetData c.chDimCategories, c.chDataLiteral,rowlable\n");
                 // Axis fonts are styled for every type except 20, matching the color test above.
                 results.append("if distype <> \"20\" then\n");//显示轴
                 results.append("With ChartSpace"+chartSpaceId+".Charts(0).Axes(c.chAxisPositionLeft)\n");//最左边
                 results.append(".Font.Color = \"#0000ff\"\n");
                 results.append(".Font.Size = 9\n");
                 results.append("End with\n");

                 results.append("With ChartSpace"+chartSpaceId+".Charts(0).Axes(c.chAxisPositionBottom)\n");//最下边
                 results.append(".Font.Color = \"#0000ff\"\n");
                 results.append(".Font.Size = 9\n");
                 results.append("End with\n");
                 results.append("end if\n");

                 results.append("end sub\n");

                 results.append("-->\n");

                 results.append("</script>\n");

                 results.append("\n");
                 //显示图形容器
                 results.append("<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
                 results.append("<tr>\n");
                 results.append("<td>\n");
                 results.append("<div align=\"center\">\n");
                 // Width and height are inserted as given, so they must already carry any CSS unit
                 // they need.
                 results.append("<object id=\"ChartSpace" + chartSpaceId + "\" classid=CLSID:0002E55D-0000-0000-C000-000000000046 codebase=\"msowc.cab\" style=\"width:" + chart.getWidth() + ";height:" + chart.getHeight() + "\"></object>\n");
                 results.append("</div>\n");
                 results.append("</td>\n");
                 results.append("</tr>\n");
                 //显示按扭
                 results.append("<tr>\n");
                 results.append("<td align=\"center\">\n");
                 List typeList = chart.getDisType();
                 // With exactly one type no buttons appear, but the sub is still invoked with that
                 // type. With no types nothing calls the sub, and the object stays empty.
                 if (typeList != null && typeList.size() > 0) {
                     if (typeList.size() > 1) {
                         for (int i = 0; i < typeList.size(); i++) {
                             // Each button passes its raw type code to the sub and shows
                             // getTypeStr's label for it.
                             results.append("<input type=\"button\" name=\"type\" value=\"" + getTypeStr(typeList.get(i).toString())+
                                     "\"  onClick=\"vbscript:seltype" + chartSpaceId + "(" + typeList.get(i).toString() +")\" class=\"button_form\">\n");
                         }
                     }
                     //默认显示第一种图形
                     results.append("<script LANGUAGE=\"VBScript\">  seltype" + chartSpaceId + "(" + typeList.get(0).toString() +") </script>\n");
                }

                results.append("</td>\n");
                results.append("</tr>\n");
                results.append("</table>\n");

                // Returns the full markup here; the else branches below fall through to the final
                // return with only a message.
                return results;
              }else{
                  results.append("没有范围");
              }

        }else{
               results.append("没有得到数据");
            }

       return results;
     }

}
