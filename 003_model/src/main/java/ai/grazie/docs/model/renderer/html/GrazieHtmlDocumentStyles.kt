/*
 * Provides the CSS used when documents are rendered as HTML, kept as string fragments that STYLE
 * joins into one stylesheet through string templates. The Classes constants are interpolated into
 * the IMAGES selectors, so markup that uses those names matches the CSS. Order inside STYLE
 * matters: for rules of equal specificity the later one wins, so the margin reset sits before the
 * element rules that follow it. STYLE interpolates TEXT, which is not const, so STYLE is a plain
 * val built once when the object is initialized.
 */
package ai.grazie.docs.model.renderer.html

import org.intellij.lang.annotations.Language

object GrazieHtmlDocumentStyles {
    /**
     * Class names shared by the CSS and the markup; renaming a value changes the IMAGES selector
     * along with every element that carries that class.
     */
    object Classes {
        object Image {
            const val left: String = "img_left"
            const val right: String = "img_right"
            const val center: String = "img_center"
        }
    }

    /**
     * Declares static faces at weights 300, 400 and 600, each trying woff2 before woff. Where
     * font-variation-settings is supported, a variable face covering 100 to 900 is used instead,
     * so a weight such as 459 in HEADERS renders exactly. Without it, the browser picks a static
     * face: for 459 it finds nothing between 459 and 500, then looks downward and takes 400.
     */
    @Language("CSS")
    const val FONT = """
        @font-face {
            font-family: JetBrains Sans;
            src: url(https://resources.jetbrains.com/storage/jetbrains-sans/JetBrainsSans-Light.woff2) format("woff2"), url(https://resources.jetbrains.com/storage/jetbrains-sans/JetBrainsSans-Light.woff) format("woff");
            font-weight: 300;
            font-style: normal
        }
        
        @font-face {
            font-family: JetBrains Sans;
            src: url(https://resources.jetbrains.com/storage/jetbrains-sans/JetBrainsSans-Regular.woff2) format("woff2"), url(https://resources.jetbrains.com/storage/jetbrains-sans/JetBrainsSans-Regular.woff) format("woff");
            font-weight: 400;
            font-style: normal
        }
        
        @font-face {
            font-family: JetBrains Sans;
            src: url(https://resources.jetbrains.com/storage/jetbrains-sans/JetBrainsSans-SemiBold.woff2) format("woff2"), url(https://resources.jetbrains.com/storage/jetbrains-sans/JetBrainsSans-SemiBold.woff) format("woff");
            font-weight: 600;
            font-style: normal
        }
        
        @supports (font-variation-settings:normal) {
            @font-face {
                font-family: JetBrains Sans;
                src: url(https://resources.jetbrains.com/storage/jetbrains-sans/JetBrainsSans.woff2) format("woff2 supports variations"), url(https://resources.jetbrains.com/storage/jetbrains-sans/JetBrainsSans.woff2) format("woff2-variations"), url(https://resources.jetbrains.com/storage/jetbrains-sans/JetBrainsSans.woff) format("woff-variations");
                font-weight: 100 900;
                font-style: normal
            }
        }
    """

    /**
     * Each line height is 1.17 times the font size, for example 64 × 1.17 = 74.88 and 26 × 1.17 =
     * 30.42.
     */
    @Language("CSS")
    const val HEADERS = """
        h1 {
          font-style: normal;
          font-weight: 459;
          font-size: 64px;
          line-height: 74.88px;
          padding: 20px 0;
          margin: 0;
        }
        
        h2 {
          font-style: normal;
          font-weight: 459;
          font-size: 40px;
          line-height: 46.8px;
          padding: 16px 0;
        }
        
        h3 {
          font-style: normal;
          font-weight: 459;
          font-size: 26px;
          line-height: 30.42px;
          
          padding: 12px 0;
        }
    """

    /**
     * The flex row makes the ::before pseudo-element a flex item, and align-self stretch makes it
     * as tall as the quote. It draws a 3px grey bar 14px left of the text. print-color-adjust
     * exact asks the browser to keep that background when printing.
     */
    @Language("CSS")
    const val BLOCKQUOTE = """
        blockquote {
          align-items: center;
        
          display: flex;
          flex-direction: row;
        
          justify-content: flex-start;
          margin: 0;
          padding: 16px 0;
        }
        
        blockquote::before {
          /* TODO check whether it is ok */
          print-color-adjust: exact;
          -webkit-print-color-adjust: exact;
            
          content: '';
        
          align-self: stretch;
        
          background: rgb(191, 191, 191);
        
          border-radius: 5px;
        
          margin-right: 14px;
        
          width: 3px;
        }
    """

    /**
     * Native markers are turned off and drawn with ::before instead. A bullet is 8px wide and
     * placed at -17px inside the 22px padding, so it covers 5px to 13px of that padding. Each ol
     * resets its own counter, so a nested list restarts at 1. With the li set to position
     * relative, the number sits at -22px, the left edge of the padding.
     */
    @Language("CSS")
    const val LISTS = """
        ul, ol {
          padding-left: 22px;
          margin-top: 12px;
          margin-bottom: 12px;
          list-style: none;
        }
        
        ul>li::before {
            /* TODO check whether it is ok */
            print-color-adjust: exact;
            -webkit-print-color-adjust: exact;
            
            content: "";
            float: left;
            border-radius: 50%;
            display: block;
            height: 8px;
            width: 8px;
            margin-left: -17px;
            margin-top: 8px;
            background-color: black;
        }
        
        ol {
          counter-reset: list-counter;
        }
        
        ol>li {
          counter-increment: list-counter;
          position: relative;
        }
        
        ol>li::before {
            /* TODO check whether it is ok */
            print-color-adjust: exact;
            -webkit-print-color-adjust: exact;
          
            content: counter(list-counter) ".";
            line-height: inherit;
            position: absolute;
            left: -22px;
            top: 0;
        }
    """

    @Language("CSS")
    const val IMAGES = """        
        .${Classes.Image.left} {
            float: left;
            text-align: center;
        }
        
        .${Classes.Image.right} {
            float: right;
            text-align: center;
        }
        
        .${Classes.Image.center} {
            display: block;
            margin-left: auto;
            margin-right: auto;
            text-align: center;
        }
        
        img.emoji { /* this is to replace emojis with images */
            height: 1em;
            width: 1em;
            margin: 0 .05em 0 .1em;
            vertical-align: -0.1em;
        }
    """

    /**
     * 22.4px is 16px × 1.4. Only paragraphs that are direct children of body get the 12px vertical
     * padding; paragraphs inside lists or quotes get none.
     */
    @Language("CSS")
    val TEXT = """p {
  font-weight: 400;
  font-size: 16px;
  line-height: 22.4px;
}
body>p {
  padding: 12px 0;
}"""

    @Language("CSS")
    const val CODE = """
        pre {
          border: 1px solid #E6E6E6;
          background: #FCFCFC;
          border-radius: 5px;
          padding: 10px 10px;
        }
    """

    /**
     * The reset comes before HEADERS, so padding on the headings still applies while their margins
     * stay zero.
     */
    @Language("CSS")
    val STYLE = """
        $FONT
        
        p, h1, h2, h3, ul, ol {
            margin: 0;
        }
        
        body {
        
          font-family: 'JetBrains Sans', system-ui;
            
          font-weight: 400;
          font-size: 16px;
          line-height: 22.4px;
          
          padding: 0 45px 45px 20px;
        }
        
        $HEADERS
        
        $BLOCKQUOTE
        
        $LISTS
        
        $IMAGES
        
        $TEXT
        
        $CODE
"""

}
