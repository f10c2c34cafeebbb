/*
 * Loads database settings from a properties file, builds a DBCP connection pool from them, and on
 * the first event lookup reads three audit tables into in-memory maps keyed by name. The
 * properties file is looked for on the classpath, optionally under a resource folder, and
 * otherwise under the working directory's properties folder. executeSQL turns each row into a bean
 * by matching columns to setters by name. Text and DB locations are loaded before events because
 * each event row swaps its location names for objects already held in those two maps.
 */
package com.briverel.audit.logger.dao;

import com.briverel.audit.logger.model.AuditEventDBLogLocation;
import com.briverel.audit.logger.model.AuditEventMaster;
import com.briverel.audit.logger.model.AuditEventTextLogLocation;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.ResultSetDynaClass;
import org.apache.commons.dbcp.BasicDataSource;

public class EventLoggerDAOImpl {

	private static final String			DBDRIVER          	= "DBDriver";
	private static final String			DBURL            	= "DBUrl";
	private static final String			DBUSERNAME       	= "DBUsername";
	private static final String			DBPASSWORD        	= "DBPassword";
	
	/**
	 * The one shared instance, created by getInstance on first use or replaced through
	 * setElDAOImpl.
	 */
	private static EventLoggerDAOImpl	elDAOImpl      		= null;
	/**
	 * Events keyed by eventId; an empty map is what makes getLoggerEvent query the database.
	 */
	private HashMap<String, AuditEventMaster>			aemHM			= new HashMap<String, AuditEventMaster>(2);
	private HashMap<String, AuditEventTextLogLocation>	aeTxtHM			= new HashMap<String, AuditEventTextLogLocation>(2);
	private HashMap<String, AuditEventDBLogLocation>	aeDBHM			= new HashMap<String, AuditEventDBLogLocation>(2);
	/**
	 * Connection that executeSQL uses; getLoggerEvent opens it from the pool and closes it around
	 * each load.
	 */
	private Connection		connection          = null;
	private BasicDataSource	basicDataSource		= null;
	private Properties 		properties 			= new Properties();
	/**
	 * Read only in the constructor, so it must be set before the first getInstance call to have
	 * any effect.
	 */
	private static String   resourceFolderName	= null;

	private EventLoggerDAOImpl( ) {
		try {
			try {
				// getResourceAsStream gives null for a missing resource, and Properties.load then
				// throws, which sends control to the working-directory fallback.
				if(resourceFolderName == null)
					properties.load( EventLoggerDAOImpl.class.getResourceAsStream("/AuditLoggerDBProperties.properties" ) ); 
				else
					properties.load( EventLoggerDAOImpl.class.getResourceAsStream("/"+resourceFolderName+"/AuditLoggerDBProperties.properties" ) ); 
			} catch (Exception e) {
				// Fallback location; if the file is absent, an empty one and its folder are
				// created, which leaves the required keys unset.
				File propFile = new File(System.getProperty("user.dir")+"/properties/AuditLoggerDBProperties.properties");
				if(!propFile.exists()) {
					boolean directory = new File(System.getProperty("user.dir")+"/properties" ).mkdirs();
					System.out.println( "Directory 'properties' created " + directory );
					propFile.createNewFile();
				}
				FileInputStream propStream = new FileInputStream( propFile );
				properties.load( propStream );
				propStream.close();
				System.out.println("Default Location as " + System.getProperty("user.dir")+"/properties");
			}
			
			aemHM			= new HashMap<String, AuditEventMaster>(2);
			aeTxtHM			= new HashMap<String, AuditEventTextLogLocation>(2);
			aeDBHM			= new HashMap<String, AuditEventDBLogLocation>(2);
			
			basicDataSource = new BasicDataSource();
			// A missing DBDriver, DBUrl or DBUsername key makes trim throw; the outer catch only
			// prints hints, so the instance is still built.
			basicDataSource.setDriverClassName( properties.getProperty(DBDRIVER).trim() );
			basicDataSource.setUrl( properties.getProperty(DBURL).trim() );
			basicDataSource.setUsername( properties.getProperty(DBUSERNAME).trim() );
			// The password is the only optional key and defaults to an empty string.
			if(properties.getProperty(DBPASSWORD) == null)
				basicDataSource.setPassword( "" );
			else
				basicDataSource.setPassword( properties.getProperty(DBPASSWORD).trim() );
		} catch (Exception exception) {
			System.out.println("Create AuditLoggerDBProperties.properties under folder name of the project");
			System.out.println("For ex: /ProjectName/AuditLoggerDBProperties.properties");
			System.out.println("Current Path : "+System.getProperty("user.dir"));
			exception.printStackTrace();
		}
	}

	/**
	 * Creates the instance lazily on the first call and returns the same object afterwards.
	 */
	public static EventLoggerDAOImpl getInstance( ) {
		if (elDAOImpl == null) {
			elDAOImpl = new EventLoggerDAOImpl(  );
		}
		return elDAOImpl;
	}
	/**
	 * Loads all three tables only while the event map is empty, so an empty event table causes a
	 * reload on every call; returns null for an unknown id or when the connection fails.
	 */
	public synchronized AuditEventMaster getLoggerEvent( String eventId ) {
		
		if( getAemHM().isEmpty() ) {
			try {				
				setConnection( basicDataSource.getConnection() );
				setTextLocationsInHM();
				setDBLocationsInHM();
				setAuditEventInHM();
				getConnection().close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return getAemHM().get(eventId);
	}
	
	/**
	 * The query is lower-cased before it is sent, so the table name goes to the database as
	 * auditeventtextloglocation.
	 */
	private void setTextLocationsInHM() {
		executeSQL( (	"SELECT * FROM AuditEventTextLogLocation").toLowerCase(), 
					new AuditEventTextLogLocation() );
	}

	private void setDBLocationsInHM() {
		executeSQL( (	"SELECT * FROM AuditEventDBLogLocation").toLowerCase(), 
				new AuditEventDBLogLocation() );
	}

	private void setAuditEventInHM() {
		executeSQL( (	"SELECT * FROM AuditEventMaster").toLowerCase(), 
				new AuditEventMaster() );
	}
	
	/**
	 * Only the class of clazzObject is used: each row becomes a new instance made with the
	 * no-argument constructor, and each declared field is filled by the public method named "set"
	 * plus the field name, compared ignoring case.
	 */
	public void executeSQL( String query, Object clazzObject ) {

		try {
			Statement 		statement 	= getConnection().createStatement();
			ResultSet 		resultSet 	= statement.executeQuery(query);
			ResultSetDynaClass  rsdc   	= new ResultSetDynaClass(resultSet);
			Class<? extends Object> 			clazz     	= clazzObject.getClass();
			Field[] 	fields 		= clazz.getDeclaredFields();
			Method[] 	methods 	= clazz.getMethods();
			Iterator<?> itr 		= rsdc.iterator();
			
			while (itr.hasNext()) {
				DynaBean 	bean   = (DynaBean) itr.next();
				Object		object	= clazz.newInstance();
				// The map key for this row; it stays empty when the class has no eventId,
				// textLocationName or dbLocationName field.
				String 		HashMapKey	= "";
	
				// Each field is filled from the column of the same name through its setter, matched ignoring case
				for(Field field : fields) {
					String fieldName  		= field.getName().trim().toLowerCase();
					String fldMapName    	= ("set" + fieldName).toUpperCase();
	
					for(Method method : methods) {
						String mtdName 		= method.getName().trim().toUpperCase();
	
						if( fldMapName.equals(mtdName) ) {
							Object valueObject = null;
							
							// A key column fills its field and also becomes the map key; a null
							// value throws on toString, and the outer catch then stops the
							// remaining rows of this query.
							if(fieldName.equalsIgnoreCase( "eventId" )==true 
									|| fieldName.equalsIgnoreCase( "textLocationName" )==true
									|| fieldName.equalsIgnoreCase( "dbLocationName" )==true) {
								valueObject = bean.get(fieldName);
								HashMapKey  = valueObject.toString();
							} else if( (object instanceof AuditEventMaster) && (mtdName.equalsIgnoreCase("setTextLocation")==true) ) {
								fieldName	 = "textLocationName".toLowerCase();
								valueObject = bean.get(fieldName);
								valueObject = aeTxtHM.get( valueObject );
							} else if( (object instanceof AuditEventMaster) && (mtdName.equalsIgnoreCase("setDbLocation")==true) ) {
								fieldName	 = "dbLocationName".toLowerCase();
								valueObject = bean.get(fieldName);
								valueObject = aeDBHM.get( valueObject );
							} else 	
								valueObject = bean.get(fieldName);
							// Fails with an exception, caught below, when a column's type does not
							// fit the setter's parameter.
							method.invoke( object, valueObject );
								// Only the first setter whose name matches is called for each
								// field.
								break;
						}
					}
				} 
					
				// Duplicate keys behave differently: a later event row replaces an earlier one,
				// while for locations the first row is kept.
				if( object instanceof AuditEventMaster ) {
					aemHM.put( HashMapKey, (AuditEventMaster) object);
				} else if( object instanceof AuditEventTextLogLocation ) {
					if( !aeTxtHM.containsKey(HashMapKey) )
						aeTxtHM.put( HashMapKey, (AuditEventTextLogLocation) object);
				} else if( object instanceof AuditEventDBLogLocation ) {
					if( !aeDBHM.containsKey(HashMapKey) )
						aeDBHM.put( HashMapKey, (AuditEventDBLogLocation) object);
				}
			}
			statement.close();
			resultSet.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns its argument unchanged.
	 */
	public Object getDataFromTable(Object object) {
		return object;
	}
	
	public static EventLoggerDAOImpl getElDAOImpl() {
		return elDAOImpl;
	}

	public static void setElDAOImpl(EventLoggerDAOImpl elDAOImpl) {
		EventLoggerDAOImpl.elDAOImpl = elDAOImpl;
	}

	public HashMap<String, AuditEventMaster> getAemHM() {
		return aemHM;
	}

	/**
	 * Setting a non-empty map stops getLoggerEvent from querying the database; setting an empty
	 * one makes the next lookup reload.
	 */
	public void setAemHM(HashMap<String, AuditEventMaster> aemHM) {
		this.aemHM = aemHM;
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public static String getResourceFolderName() {
		return resourceFolderName;
	}

	public static void setResourceFolderName(String resourceFolderName) {
		EventLoggerDAOImpl.resourceFolderName = resourceFolderName;
	}

}
