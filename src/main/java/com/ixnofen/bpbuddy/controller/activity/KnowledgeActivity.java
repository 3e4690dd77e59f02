/*
 * Shows a sectioned question-and-answer reference read from an XML asset, whose folder depends on
 * the language_state string. On creation a SAX handler builds an XMLKnowledge (a list of XMLData
 * sections, each holding XMLQA entries) and caches it, and refreshListView turns each section into
 * a KnowledgeListView section. Tapping an entry calls showKnowledge, which fills the detail texts
 * through setKnowledge and flips the ViewFlipper forward. setKnowledge also works out the previous
 * and next entries across section boundaries, and the prev and next buttons load those. If the
 * asset cannot be read or parsed, the cache stays null and the list and detail methods do nothing.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.po.KnowledgeListItem;
import com.ixnofen.bpbuddy.view.KnowledgeListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class KnowledgeActivity extends Activity {
	
	public static final String TAG = "bpbuddy-KnowledgeActivity";

	/**
	 * One <data> section: its id attribute (-1 if missing or not a number), the text of its
	 * <title>, and its <qa> entries in document order.
	 */
	private class XMLData {
		
		private int id = -1;
		private String title = null;
		
		private List<XMLQA> qaList;
		
		public XMLData() {
			this.qaList = new ArrayList<XMLQA>();
		}
		
		public int getId() {
			return id;
		}
		
		public void setId(int id) {
			this.id = id;
		}
		
		public String getTitle() {
			return title;
		}
		
		public void setTitle(String title) {
			this.title = title;
		}
		
		public List<XMLQA> getXMLQAList() {
			return qaList;
		}
		
		public void addXMLQA(XMLQA xmlQA) {
			qaList.add(xmlQA);
		}
	}

	/**
	 * One <qa> entry: its id attribute (-1 if unparsable) and the text of its <q> and <a>
	 * children. Each text stays null until characters arrive for it.
	 */
	private class XMLQA {
		
		private int id = -1;
		private String q = null;
		private String a = null;
		
		public XMLQA() {
			
		}
		
		public int getId() {
			return id;
		}
		
		public void setId(int id) {
			this.id = id;
		}
		
		public String getQ() {
			return q;
		}
		
		public void setQ(String q) {
			this.q = q;
		}
		
		public String getA() {
			return a;
		}
		
		public void setA(String a) {
			this.a = a;
		}

	}
	
	/**
	 * The parse result: every section in document order, which setKnowledge also treats as the
	 * reading order for prev and next.
	 */
	private class XMLKnowledge {
		
		private List<XMLData> xmlDataList;
		
		public XMLKnowledge() {
			this.xmlDataList = new ArrayList<XMLData>();
		}
		
		public List<XMLData> getXMLDataList() {
			return xmlDataList;
		}
		
		public void addXMLData(XMLData xmlData) {
			xmlDataList.add(xmlData);
		}
	}
	/**
	 * Builds the model while parsing. startElement opens a new XMLData or XMLQA, endElement
	 * attaches it to its parent, and characters fills titles, questions and answers. A <qa> must
	 * sit inside a <data>, because it is added to whichever XMLData was opened last.
	 */
	private class XMLDataHandler extends DefaultHandler {

		private XMLKnowledge xmlKnowledge;
		private XMLData xmlData;
		private XMLQA xmlQA;
		
		/**
		 * Names of the currently open elements. The top is the element whose text characters
		 * receives.
		 */
		private Stack<String> tags;

		public XMLDataHandler() {
			super();
			
			xmlKnowledge = new XMLKnowledge();
			tags = new Stack<String>();
		}
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			tags.push(qName);
			
			if (qName.equals("data")) {
				
				xmlData = new XMLData();
				
				String value = attributes.getValue("id");
				int id = -1;
				try {
					// A missing id attribute gives null, and Integer.valueOf(null) also throws
					// NumberFormatException, so both a missing and a malformed id yield -1.
					id = Integer.valueOf(value);
				}
				catch (NumberFormatException ex) {
					id = -1;
					ex.printStackTrace();
				}
				
				xmlData.setId(id);
			}
			else if (qName.equals("qa")) {
				
				xmlQA = new XMLQA();
				
				String value = attributes.getValue("id");
				int id = -1;
				try {
					id = Integer.valueOf(value);
				}
				catch (NumberFormatException ex) {
					id = -1;
					ex.printStackTrace();
				}
				xmlQA.setId(id);
			}
		}


		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			tags.pop();
			
			if (qName.equals("data")) {
				xmlKnowledge.addXMLData(xmlData);
			}
			else if (qName.equals("qa")) {
				xmlData.addXMLQA(xmlQA);
			}
		}
		
		// text of one element may arrive in several chunks, so it is appended
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// Text directly inside any other element, such as whitespace between tags inside
			// <data> or <qa>, is dropped, because only title, q and a are matched.
			String tag = tags.peek();
			String text = new String(ch, start, length);
			
			if (tag.equals("title")) {
				xmlData.setTitle(xmlData.getTitle() == null ? text : xmlData.getTitle() + text);
			}
			else if (tag.equals("q")) {
				xmlQA.setQ(xmlQA.getQ() == null ? text : xmlQA.getQ() + text);
			}
			else if (tag.equals("a")) {	
				xmlQA.setA(xmlQA.getA() == null ? text : xmlQA.getA() + text);
			}
		}

		public XMLKnowledge getXMLKnowledge() {
			return xmlKnowledge;
		}
	}
	//title
	private ImageView backButton;
	//content
	private ViewFlipper viewFlipper;
	//content list view
	private KnowledgeListView knowledgeListView;
	//content detail view
	private TextView titleText;
	private TextView contentText;
	private Button prevButton;
	private Button nextButton;
	private Button directoryButton;
	private ScrollView contentScroll;
	
	/**
	 * Targets of the prev and next buttons, set by setKnowledge. Both ids are -1 when there is no
	 * neighbour, and the matching button is then disabled.
	 */
	private int cachedPrevDataId;
	private int cachedPrevQAId;
	private int cachedNextDataId;
	private int cachedNextQAId;
	
	/**
	 * Parsed content, or null if reading or parsing the asset failed.
	 */
	private XMLKnowledge cachedXMLKnowledge;
	
	private View.OnClickListener onPrevButtonClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			setKnowledge(cachedPrevDataId, cachedPrevQAId);
		}
	};
	
	private View.OnClickListener onNextButtonClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			setKnowledge(cachedNextDataId, cachedNextQAId);
		}
	};
	
	private View.OnClickListener onDirectoryButtonClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Goes back from the detail view to the list. Item clicks move forward with showNext.
			viewFlipper.showPrevious();
		}
	};
	private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			doBack();
		}
	};
	
	private KnowledgeListView.OnListItemClickListener onListItemClickListener = new KnowledgeListView.OnListItemClickListener() {
	


		public void onItemClick(int dataId, int qaId) {
			showKnowledge(dataId, qaId);
		}
	};
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		//full screen without title on large screens in landscape
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 
				Configuration.SCREENLAYOUT_SIZE_LARGE &&
				getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.knowledge);
		
		initCachedValue();
		initTitleView();
		initContentView();
	}
	
	private void initCachedValue() {
		cachedPrevDataId = -1;
		cachedPrevQAId = -1;
		cachedNextDataId = -1;
		cachedNextQAId = -1;
		
		// The language_state resource picks the asset: "CN" reads knowledge/, "TW" reads
		// knowledge_tw/, and anything else reads knowledge_en/. All three branches parse in the
		// same way.
		if (this.getResources().getString(R.string.language_state).equals("CN")) {
			String filePath = "knowledge/data.xml";
			
			// try-with-resources closes the asset stream after parsing, also on failure. If an
			// exception is caught, the assignment to cachedXMLKnowledge is skipped and the field
			// stays null.
			try (InputStream inputStream = this.getAssets().open(filePath)) {
				SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
				XMLReader xmlReader = saxParser.getXMLReader();
				InputSource inputSource = new InputSource(inputStream);
				
				XMLDataHandler xmlDataHandler = new XMLDataHandler();
				
				xmlReader.setContentHandler(xmlDataHandler);
				xmlReader.parse(inputSource);
				
				cachedXMLKnowledge = xmlDataHandler.getXMLKnowledge();
				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
		}
		else if (this.getResources().getString(R.string.language_state).equals("TW")) {
			String filePath = "knowledge_tw/data.xml";
			
			try (InputStream inputStream = this.getAssets().open(filePath)) {
				SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
				XMLReader xmlReader = saxParser.getXMLReader();
				InputSource inputSource = new InputSource(inputStream);
				
				XMLDataHandler xmlDataHandler = new XMLDataHandler();
				
				xmlReader.setContentHandler(xmlDataHandler);
				xmlReader.parse(inputSource);
				
				cachedXMLKnowledge = xmlDataHandler.getXMLKnowledge();
				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
		}
		else {
			String filePath = "knowledge_en/data.xml";
			
			try (InputStream inputStream = this.getAssets().open(filePath)) {
				SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
				XMLReader xmlReader = saxParser.getXMLReader();
				InputSource inputSource = new InputSource(inputStream);
				
				XMLDataHandler xmlDataHandler = new XMLDataHandler();
				
				xmlReader.setContentHandler(xmlDataHandler);
				xmlReader.parse(inputSource);
				
				cachedXMLKnowledge = xmlDataHandler.getXMLKnowledge();
				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
		}
	}
	private void initTitleView() {
		backButton = (ImageView)this.findViewById(R.id.knowledge_back_image);
		backButton.setOnClickListener(onBackButtonClickListener);
	}
	
	private void initContentView() {
		//1. get all variable
		viewFlipper = (ViewFlipper)this.findViewById(R.id.knowledge_flipper);
		//detail view
		titleText = (TextView)this.findViewById(R.id.knowledge_title_text);
		contentText = (TextView)this.findViewById(R.id.knowledge_content_text);
		prevButton = (Button)this.findViewById(R.id.knowledge_prev_button);
		nextButton = (Button)this.findViewById(R.id.knowledge_next_button);
		directoryButton = (Button)this.findViewById(R.id.knowledge_directory_button);
		
		knowledgeListView = (KnowledgeListView)this.findViewById(R.id.knowledge_list);
		contentScroll = (ScrollView)this.findViewById(R.id.knowledge_content_scroll);
		
		//2. some initial
		viewFlipper.setDisplayedChild(0);
		
		//3. set listener
		prevButton.setOnClickListener(onPrevButtonClickListener);
		nextButton.setOnClickListener(onNextButtonClickListener);
		directoryButton.setOnClickListener(onDirectoryButtonClickListener);
		
		//4. init listView
		knowledgeListView.init(onListItemClickListener);
		
		//5. fill listView
		refreshListView();
	}
	
	private void refreshListView() {
		// Without parsed data the list is left empty.
		if (cachedXMLKnowledge == null) {
			return ;
		}
		
		List<XMLData> xmlDataList = cachedXMLKnowledge.getXMLDataList();
		for (XMLData xmlData : xmlDataList) {
			
			int dataId = xmlData.getId();
			String dataTitle = xmlData.getTitle();
			List<KnowledgeListItem> listItemList = new ArrayList<KnowledgeListItem>();
			
			List<XMLQA> xmlQAList = xmlData.getXMLQAList();
			for (XMLQA xmlQA : xmlQAList) {
				
				// Each entry carries its section id, so a click can hand both ids to
				// showKnowledge.
				KnowledgeListItem listItem = new KnowledgeListItem(dataId, xmlQA.getId(), xmlQA.getQ(), xmlQA.getA());
				listItemList.add(listItem);
			}
			// The section title is null when a <data> has no <title> element.
			knowledgeListView.addSection(dataTitle, listItemList);
		}
		
		knowledgeListView.notifyDataSetChanged();
	}
	
	private void doBack() {
		this.finish();
	}
	
	/**
	 * Finds the entry by section id and then by entry id. The loops do not stop on a match, so if
	 * ids repeat, the last matching entry decides the texts and neighbours.
	 */
	private void setKnowledge(int dataId, int qaId) {
		if (cachedXMLKnowledge == null) {
			return ;
		}
		List<XMLData> xmlDataList = cachedXMLKnowledge.getXMLDataList();
		for (int i = 0; i < xmlDataList.size(); i++) {
			XMLData xmlData = xmlDataList.get(i);
			if (dataId == xmlData.getId()) {
				
				List<XMLQA> xmlQAList = xmlData.getXMLQAList();
				for (int j = 0; j < xmlQAList.size(); j++) {
					XMLQA xmlQA = xmlQAList.get(j);
					
					if (qaId == xmlQA.getId()) {
						
						if (xmlQA.getQ() != null) {
							titleText.setText(xmlQA.getQ());
						}
						else {
							titleText.setText("");
						}
						
						if (xmlQA.getA() != null) {
							// Every [enter] marker in the answer text becomes a line break.
							contentText.setText(xmlQA.getA().replaceAll("\\[enter\\]", "\n"));
						}
						else {
							contentText.setText("");
						}
						
						// Example with section 1 (entries 1 and 2) and section 2 (entry 3):
						// showing (1, 1) disables prev, and (1, 2) sets prev to (1, 1). For (2,
						// 3), j is 0, so prev becomes the last entry of the section before, (1,
						// 2).
						if (i == 0 && j == 0) {
							prevButton.setEnabled(false);
							cachedPrevDataId = -1;
							cachedPrevQAId = -1;
						}
						else {
							prevButton.setEnabled(true);
							if (j == 0) {
								
								cachedPrevDataId = cachedXMLKnowledge.getXMLDataList().get(i-1).getId();
								cachedPrevQAId = cachedXMLKnowledge.getXMLDataList().get(i-1).getXMLQAList().get(
										cachedXMLKnowledge.getXMLDataList().get(i-1).getXMLQAList().size()-1).getId();
							}
							else {
								
								cachedPrevDataId = dataId;
								cachedPrevQAId = xmlData.getXMLQAList().get(j-1).getId();
							}
						}
						
						// Mirrors the prev rule. In the same example, (1, 2) is last in its
						// section, so next becomes the first entry of section 2, (2, 3). (2, 3) is
						// last overall, so next is disabled.
						if (i == cachedXMLKnowledge.getXMLDataList().size() - 1 && 
								j == xmlData.getXMLQAList().size() - 1) {
							nextButton.setEnabled(false);
							cachedNextDataId = -1;
							cachedNextQAId = -1;
						}
						else {
							nextButton.setEnabled(true);
							if (j == xmlData.getXMLQAList().size() - 1) {
								
								cachedNextDataId = cachedXMLKnowledge.getXMLDataList().get(i+1).getId();
								cachedNextQAId = cachedXMLKnowledge.getXMLDataList().get(i+1).getXMLQAList().get(0).getId();
							}
							else {
								
								cachedNextDataId = dataId;
								cachedNextQAId = xmlData.getXMLQAList().get(j+1).getId();
							}
						}
					}
				}
			}
		}
		
		// Posted so the scroll runs after this click is handled, with the new text in place. It
		// runs even when no entry matched and the texts are unchanged.
		contentScroll.post(new Runnable() {
			
			public void run() {
				contentScroll.scrollTo(0, 0);
			}
		});
	}
	
	private void showKnowledge(int dataId, int qaId) {
		// Fills the detail view before flipping to it.
		setKnowledge(dataId, qaId);
		
		viewFlipper.showNext();
	}
}
