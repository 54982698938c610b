package avp.fixity.repositories;

import avp.fixity.entities.Configuration;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;
import javax.persistence.Query;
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

    public Configuration save(Configuration emailSettings) {
        entityManager.getTransaction().begin();
        try {
            entityManager.persist(emailSettings);
            entityManager.getTransaction().commit();
        } finally {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
        // Refresh after commit reloads the row, so values the database assigned, such as the id,
        // are visible on the returned object.
        entityManager.refresh(emailSettings);
        return emailSettings;
    }

    /**
     * With an empty table this returns a new, unsaved Configuration; it is stored only if the
     * caller passes it to save(). Two or more rows make getSingleResult throw
     * NonUniqueResultException, which is not caught.
     */
    public Configuration getOneOrCreateOne() {
        TypedQuery<Configuration> query = entityManager.createQuery("SELECT c FROM Configuration c", Configuration.class);
        Configuration emailSettings;
        try {
            emailSettings = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
            emailSettings = new Configuration();
        }
        return emailSettings;
    }
    
    public void truncate(){
        EntityManager em = entityManager;
        em.getTransaction().begin();
        // A native statement skips the persistence context, so entities this manager already
        // loaded stay cached after the table is emptied.
        Query q = em.createNativeQuery("truncate table Configuration");
        q.executeUpdate();
        em.getTransaction().commit();
    }

}
