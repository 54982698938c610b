/*
 * Loads, saves and clears Configuration rows through an EntityManager built from the "FixityPU"
 * unit. getOneOrCreateOne expects at most one row and returns an unsaved object when the table is
 * empty; save then persists that object in one transaction.
 */
package avp.fixity.repositories;

import avp.fixity.entities.Configuration;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;
import javax.persistence.TypedQuery;

import org.apache.log4j.Logger;

public class ConfigurationRepo {

    EntityManagerFactory entityManagerFactory;
    EntityManager entityManager;
    static Logger log = Logger.getLogger(ConfigurationRepo.class.getName());

    /**
     * If creating the factory or manager throws, the error is printed and thrown on to the caller.
     */
    public ConfigurationRepo() {
        try {
            entityManagerFactory = Persistence.createEntityManagerFactory("FixityPU");
            entityManager = entityManagerFactory.createEntityManager();

        } catch (Exception ex) {
            System.out.println(ex);
            throw ex;
        }
    }

    /**
     * persist and commit share one transaction. If either throws, the finally block rolls back the
     * open transaction, and the exception leaves before refresh runs. persist only accepts a new
     * object or one this manager already holds.
     */
    public Configuration save(Configuration configuration) {
        entityManager.getTransaction().begin();
        try {
            entityManager.persist(configuration);
            entityManager.getTransaction().commit();
        } finally {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
        entityManager.refresh(configuration);
        return configuration;
    }

    public Configuration getOneOrCreateOne() {
        TypedQuery<Configuration> query = entityManager.createQuery("SELECT c FROM Configuration c", Configuration.class);
        Configuration configuration;
        try {
            // Two or more rows make this throw NonUniqueResultException, which is not caught here.
            configuration = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
            configuration = new Configuration();
        }
        return configuration;
    }
    
    public void truncate(){
        entityManager.getTransaction().begin();
        // Native SQL goes straight to the database, so objects this manager already holds stay in
        // its persistence context.
        entityManager.createNativeQuery("truncate table Configuration").executeUpdate();
        entityManager.getTransaction().commit();
    }

}
